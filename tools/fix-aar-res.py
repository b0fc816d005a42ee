#!/usr/bin/env python3
"""Rewrite unpacked aar res/values*/*.xml so Debian's aapt (aapt1) accepts what aapt2 allows:
 - <id name="x"/>            -> <item type="id" name="x"/>
 - an <attr> listed twice in one <declare-styleable> -> keep the first
 - format="..." on an android:* attr inside a <declare-styleable> -> dropped (aapt1 sees a redefinition)
 - "@id/x" in layout/xml files -> "@+id/x" (aapt1 rejects forward references to ids declared later)
usage: fix-aar-res.py <res dir>..."""
import re, sys, pathlib
STYLEABLE = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)
ATTR = re.compile(r'<attr\b[^>]*\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', re.S)
def dedupe(m):
    seen = set()
    def one(a):
        if a.group(1) in seen:
            return ''
        seen.add(a.group(1))
        if a.group(1).startswith('android:'):
            return re.sub(r'\s+format="[^"]*"', '', a.group(0))
        return a.group(0)
    return m.group(1) + ATTR.sub(one, m.group(2)) + m.group(3)
n = 0
for res in sys.argv[1:]:
    for f in pathlib.Path(res).glob('values*/*.xml'):
        s = f.read_text(encoding='utf-8')
        t = re.sub(r'<id(\s+name="[^"]+")\s*/>', r'<item type="id"\1/>', s)
        t = STYLEABLE.sub(dedupe, t)
        if t != s:
            f.write_text(t, encoding='utf-8'); n += 1
    for f in list(pathlib.Path(res).glob('layout*/*.xml')) + list(pathlib.Path(res).glob('xml*/*.xml')):
        s = f.read_text(encoding='utf-8')
        t = s.replace('"@id/', '"@+id/')
        if t != s:
            f.write_text(t, encoding='utf-8'); n += 1
print(f'fix-aar-res: rewrote {n} file(s)')
