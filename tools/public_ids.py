#!/usr/bin/env python3
"""Writes a values/public.xml that gives each resource in res/ the id R.java holds for it.

usage: public_ids.py R.java RES_DIR OUT_XML
The build runs it before aapt, so the packed resources carry the first commit's numbers.
"""
import os
import re
import sys

r_java, res_dir, out = sys.argv[1:4]

ids = {}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.match(r"\s*public static final int (\w+)=(0x7f[0-9a-f]{6});", line)
    if m:
        ids[(kind, m.group(1))] = m.group(2)

held = set()
for folder in os.listdir(res_dir):
    kind = folder.split("-")[0]
    for name in os.listdir(os.path.join(res_dir, folder)):
        text = open(os.path.join(res_dir, folder, name), encoding="utf-8", errors="replace").read()
        if kind == "values":
            for k, n in re.findall(r'<(color|string|dimen|array|string-array)\s+name="(\w+)"', text):
                held.add(("array" if k == "string-array" else k, n))
        else:
            held.add((kind, name.split(".")[0]))
        for n in re.findall(r'@\+id/(\w+)', text):
            held.add(("id", n))

with open(out, "w", encoding="utf-8") as f:
    f.write("<resources>\n")
    for (kind, name), value in sorted(ids.items()):
        if (kind, name) in held:
            if kind == "id":
                f.write(f'  <item type="id" name="{name}"/>\n')
            f.write(f'  <public type="{kind}" name="{name}" id="{value}"/>\n')
    f.write("</resources>\n")
