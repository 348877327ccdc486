#!/usr/bin/env python3
"""Keeps the build's list of left-out files closed: a compiled file uses only compiled ones.

Run after `mvn generate-sources`. It compiles every file of src/main/java and stubs/ (with the
generated R), drops each file that fails, and repeats until what is left compiles. It then writes
the left-out files into pom.xml's compiler <excludes> and prints, by folder, what they miss.
"""
import collections, os, re, subprocess, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
ROOTS = ['src/main/java', 'stubs']
subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-DincludeScope=compile',
                '-Dmdep.outputFile=target/compile-classpath.txt'], check=True)
cp = 'target/classes:' + open('target/compile-classpath.txt').read().strip()
gen = [os.path.join(d, f) for g in ('r', 'apklib') for d, _, fs in os.walk('target/generated-sources/' + g) for f in fs if f.endswith('.java')]
files = {os.path.join(d, f) for r in ROOTS for d, _, fs in os.walk(r) for f in fs if f.endswith('.java')}
why, left = {}, set()
while True:
    with open('target/closure-args', 'w') as o:
        o.write('\n'.join(sorted(files - left) + gen))
    subprocess.run(['rm', '-rf', 'target/closure'])
    p = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-source', '8', '-target', '8',
                        '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW', '-cp', cp, '-d', 'target/closure',
                        '@target/closure-args'], capture_output=True, text=True)
    bad = set()
    for m in re.finditer(r'^(\S+\.java):\d+: error: (.*)\n((?:(?!\S+\.java:\d+: ).*\n)*)', p.stderr, re.M):
        f = os.path.relpath(m.group(1))
        if f in files:
            bad.add(f)
            sym = re.search(r'symbol:\s+\w+ (\w+)', m.group(3))
            msg = re.sub(r'^package (\S+) does not exist$', r'package \1', m.group(2))
            msg = 'overrides' if msg.startswith('method does not override') else msg[:50]
            why.setdefault(f, collections.Counter())[sym.group(1) if sym else msg] += 1
    if not bad:
        break
    left |= bad
print('compiled %d of %d files; left out %d' % (len(files) - len(left), len(files), len(left)))
lines = []
for f in sorted(left):
    for r in ROOTS:
        if f.startswith(r + '/'):
            lines.append('            <exclude>%s</exclude>' % f[len(r) + 1:])
pom = open('pom.xml').read()
pom = re.sub(r'(<excludes>\n).*?(\n\s*</excludes>)', lambda m: m.group(1) + '\n'.join(lines) + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
if '-v' in sys.argv:
    by = collections.defaultdict(collections.Counter)
    for f in left:
        by[os.path.dirname(f)].update(why.get(f, {}))
    total = collections.Counter(os.path.dirname(f) for f in files)
    left_in = collections.Counter(os.path.dirname(f) for f in left)
    for d in sorted(by):
        print('- `%s` (%d of %d): %s' % (d.split('/java/')[-1], left_in[d], total[d], ', '.join(k for k, _ in by[d].most_common(4))))
