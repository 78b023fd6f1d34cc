#!/usr/bin/env python3
"""Dev-time only: resolves the flat AAR/jar closure of roots.txt the way Gradle would and prints the
<dependency> block for android-deps/pom.xml.  Usage: lock-aars.py roots.txt pins.txt > block.xml
Rules: highest version wins; <dependencyManagement> entries of a resolved POM constrain versions of
modules already in the graph; KMP roots g:a go to g:a-android when that exists; g:a is dropped when
g:a-android is present; pins win over everything. AARs get <type>aar</type> and an exclusion of all
their dependencies (they are all listed); jars keep their own dependencies."""
import re, sys, urllib.request, xml.etree.ElementTree as ET
from functools import lru_cache

REPO = "https://repo.maven.apache.org/maven2"
NS = "{http://maven.apache.org/POM/4.0.0}"

def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r"[.\-]", v)]

@lru_cache(None)
def pom(g, a, v):
    url = f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
    try:
        with urllib.request.urlopen(url, timeout=30) as r:
            return ET.fromstring(r.read())
    except Exception:
        return None

def text(e, tag):
    x = e.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None

def clean(v):
    return v.strip("[]()").split(",")[0] if v else v

@lru_cache(None)
def info(g, a, v):
    p = pom(g, a, v)
    if p is None:
        raise SystemExit(f"missing pom {g}:{a}:{v}")
    deps, mgmt = [], []
    for d in p.findall(f"{NS}dependencies/{NS}dependency"):
        if text(d, "scope") in ("test", "provided", "system") or text(d, "optional") == "true":
            continue
        deps.append((text(d, "groupId"), text(d, "artifactId"), clean(text(d, "version"))))
    for d in p.findall(f"{NS}dependencyManagement/{NS}dependencies/{NS}dependency"):
        if text(d, "scope") == "import":
            continue
        mgmt.append((text(d, "groupId"), text(d, "artifactId"), clean(text(d, "version"))))
    return text(p, "packaging") or "jar", deps, mgmt

@lru_cache(None)
def android_variant(g, a, v):
    if a.endswith("-android"):
        return False
    if pom(g, a + "-android", v) is not None:
        return True
    if pom(g, a, v) is not None:
        return False
    try:
        urllib.request.urlopen(f"{REPO}/{g.replace('.', '/')}/{a}-android/maven-metadata.xml", timeout=30).close()
        return True
    except Exception:
        return False

def resolve(roots, pins):
    sel = {}
    while True:
        want, seen, queue = dict(pins), set(), list(roots)
        for g, a, v in roots:
            want[(g, a)] = max(want.get((g, a), v), v, key=vkey) if (g, a) not in pins else pins[(g, a)]
        constraints = {}
        while queue:
            g, a, v = queue.pop()
            if android_variant(g, a, v):
                a += "-android"
            ga = (g, a)
            v = pins.get(ga) or max([x for x in (v, sel.get(ga), want.get(ga)) if x], key=vkey)
            want[ga] = v
            if (ga, v) in seen:
                continue
            seen.add((ga, v))
            if pom(g, a, v) is None:
                print(f"skipped missing {g}:{a}:{v}", file=sys.stderr)
                continue
            pack, deps, mgmt = info(g, a, v)
            for mg, ma, mv in mgmt:
                if mv:
                    constraints[(mg, ma)] = max(constraints.get((mg, ma), mv), mv, key=vkey)
            if pack != "jar":  # a jar's own dependencies are left to Maven
                queue.extend((dg, da, dv) for dg, da, dv in deps if dv and "$" not in dv)
        for ga, v in constraints.items():
            if ga in want and ga not in pins and vkey(v) > vkey(want[ga]):
                want[ga] = v
        if want == sel:
            return sel
        sel = want

def main():
    lines = lambda f: [l.split(":") for l in open(f).read().split() if l and not l.startswith("#")]
    roots = [tuple(x) for x in lines(sys.argv[1])]
    pins = {(g, a): v for g, a, v in lines(sys.argv[2])}
    sel = resolve(roots, pins)
    for (g, a) in list(sel):
        if (g, a + "-android") in sel:
            del sel[(g, a)]
    for (g, a), v in sorted(sel.items()):
        pack = info(g, a, v)[0]
        if pack == "pom":
            continue
        if pack == "aar":
            print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>aar</type>"
                  "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
        else:
            print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>")

main()
