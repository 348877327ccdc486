window.COPYTEXT = {
  "DGT_TITLE": "Your guide",
  "DGT_TEXT": "Tips on using your device, shown from the app's local content."
};
