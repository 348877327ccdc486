#!/usr/bin/env bash
# Unpacks the support library AARs, puts their classes on the class path and links all resources with aapt.
set -euo pipefail
t=target
mkdir -p $t/classes/com/android/tools $t/generated-sources/r $t/generated-resources
res_args=(-S src/main/res)
pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && unzip -qo "../$(basename "$aar")")
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "../../$d/classes.jar")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# apklibs (ViewPagerIndicator) hold sources and resources: their sources join the build, their resources aapt.
rm -rf $t/generated-sources/apklib; mkdir -p $t/generated-sources/apklib
for apklib in $t/apklib/*.apklib; do
  [ -e "$apklib" ] || continue
  d=$t/apklib/$(basename "$apklib" .apklib)
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && unzip -qo "../$(basename "$apklib")")
  cp -r "$d/src/." $t/generated-sources/apklib/
done
# Its private IcsLinearLayout.hasDividerBeforeChildAt clashes with the protected one newer LinearLayouts have.
ics=$t/generated-sources/apklib/com/viewpagerindicator/IcsLinearLayout.java
[ -f $ics ] && sed -i 's/hasDividerBeforeChildAt/vpiHasDividerBeforeChildAt/g' $ics
for d in $t/apklib/*/; do
  [ -d "$d/res" ] || continue
  res_args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# The tests' AARs (Robolectric's androidx.test) go on the tests' class path only.
mkdir -p $t/test-classes
for aar in $t/test-aar/*.aar; do
  [ -e "$t/aar/$(basename "$aar")" ] && continue
  d=$t/test-aar/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && unzip -qo "../$(basename "$aar")")
  [ -f "$d/classes.jar" ] && (cd $t/test-classes && unzip -qo "../../$d/classes.jar")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$extra" \
  -F $t/generated-resources/resources.ap_
# Robolectric's binary resource mode reads this file from the class path.
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/generated-resources/resources.ap_" "com.brarera.store.PMIAPPM04624" \
  > $t/classes/com/android/tools/test_config.properties
