#!/usr/bin/env python3
"""Resolve an Android (AAR) dependency graph with Maven as the only download client.

Maven cannot resolve AndroidX graphs itself: many AndroidX POMs name AAR-only
dependencies without <type>aar</type>, so Maven asks for a .jar that does not exist.
This script walks the POMs itself (highest version wins, like Gradle), downloads
POMs/AARs/JARs in batches through `mvn dependency:copy`-style temporary POMs with
all transitive resolution disabled, extracts classes.jar (+ libs/*.jar) from each
AAR into OUT_DIR (its res/, R.txt and manifest into OUT_DIR/res/, for tools/resources.py),
and writes OUT_DIR/classpath.txt and OUT_DIR/deps.xml
(system-scoped <dependency> entries, spliced into pom.xml between the AAR-JARS markers
when the roots change). Run it from the project root: tools/resolve_aars.py tools/roots.txt ~/.aar-libs
"""
import os, re, subprocess, sys, tempfile, zipfile, xml.etree.ElementTree as ET, json

M2 = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"

def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((2, int(p), ""))
        else:
            q = p.lower()
            rank = {"alpha": -3, "beta": -2, "rc": -1}.get(re.sub(r"\d+", "", q), -4)
            n = re.sub(r"\D", "", q)
            out.append((rank, int(n) if n else 0, q))
    return out

def path_of(g, a, v, ext, cls=None):
    fn = f"{a}-{v}" + (f"-{cls}" if cls else "") + f".{ext}"
    return os.path.join(M2, g.replace(".", "/"), a, v, fn)

def mvn_fetch(items, log):
    """items: list of (g,a,v,type). Download each artifact without transitives."""
    items = [i for i in items if not os.path.exists(path_of(i[0], i[1], i[2], i[3]))]
    if not items: return
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type>"
        f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        for g, a, v, t in items)
    pom = f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>probe</groupId><artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging>
<dependencies>{deps}</dependencies></project>"""
    d = tempfile.mkdtemp()
    open(os.path.join(d, "pom.xml"), "w").write(pom)
    # one artifact per resolution so that a missing one does not hide the others
    r = subprocess.run(["mvn", "-B", "-q", "-fae", "dependency:resolve", "-DincludeParents=false"], cwd=d,
                       capture_output=True, text=True)
    log.write(r.stdout + r.stderr)

def parse_pom(g, a, v):
    p = path_of(g, a, v, "pom")
    if not os.path.exists(p): return None
    root = ET.parse(p).getroot()
    def t(el, name):
        x = el.find(NS + name)
        return x.text.strip() if x is not None and x.text else None
    props = {"project.version": v, "version": v, "project.groupId": g}
    pe = root.find(NS + "properties")
    if pe is not None:
        for c in pe: props[c.tag.replace(NS, "")] = (c.text or "").strip()
    def sub(s):
        if s is None: return s
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    packaging = t(root, "packaging") or "jar"
    deps = []
    de = root.find(NS + "dependencies")
    if de is not None:
        for d in de.findall(NS + "dependency"):
            scope = t(d, "scope") or "compile"
            if scope not in ("compile", "runtime"): continue
            if (t(d, "optional") or "false") == "true": continue
            dv = sub(t(d, "version"))
            if dv: dv = dv.strip("[]()").split(",")[0]
            deps.append((sub(t(d, "groupId")), sub(t(d, "artifactId")), dv, t(d, "type") or "jar", scope))
    return packaging, deps

def main():
    roots_file, out_dir = sys.argv[1], sys.argv[2]
    os.makedirs(out_dir, exist_ok=True)
    log = open(os.path.join(out_dir, "resolve.log"), "w")
    roots = [l.split()[0] for l in open(roots_file) if l.strip() and not l.startswith("#")]
    chosen = {}
    pinned = set()
    for r in roots:
        g, a, v = r.lstrip("=").split(":")[:3]
        chosen[(g, a)] = v
        if r.startswith("="): pinned.add((g, a))
    root_set = set(chosen)
    parsed = {}
    # groups whose modules Gradle keeps on one version (AndroidX publishes constraints for them)
    ALIGN = ("androidx.compose.ui", "androidx.compose.runtime", "androidx.compose.foundation",
             "androidx.compose.animation", "androidx.compose.material", "androidx.lifecycle",
             "androidx.navigation", "androidx.room", "androidx.work", "androidx.activity", "androidx.fragment")
    def align():
        changed = False
        top = {}
        for (g, a), v in chosen.items():
            if g in ALIGN and (g not in top or vkey(v) > vkey(top[g])): top[g] = v
        for (g, a), v in list(chosen.items()):
            if g in ALIGN and v != top[g]:
                chosen[(g, a)] = top[g]; changed = True
        return changed
    # iterate to a fixed point: parse the POM of each chosen version, raise versions when a higher one is asked for
    while True:
        todo = [(g, a, v) for (g, a), v in chosen.items() if (g, a, v) not in parsed]
        if not todo:
            if align(): continue
            break
        mvn_fetch([(g, a, v, "pom") for g, a, v in todo], log)
        for g, a, v in todo:
            res = parse_pom(g, a, v)
            parsed[(g, a, v)] = res
            if res is None:
                print("MISSING POM", g, a, v); continue
            packaging, deps = res
            if packaging != "aar": continue   # jars: Maven resolves their (jar) graph itself
            for dg, da, dv, dt, sc in deps:
                if dv is None: continue
                cur = chosen.get((dg, da))
                if (dg, da) in pinned: continue
                if cur is None or vkey(dv) > vkey(cur):
                    chosen[(dg, da)] = dv
    # classify
    aars, jars, redirects = [], [], []
    for (g, a), v in sorted(chosen.items()):
        res = parsed.get((g, a, v))
        if res is None: continue
        packaging, deps = res
        if packaging == "aar":
            # KMP root: its POM only points at the -android variant
            if any(dg == g and da in (a + "-android",) for dg, da, *_ in deps):
                redirects.append((g, a, v)); continue
            aars.append((g, a, v))
        elif packaging in ("jar", "bundle"):
            jars.append((g, a, v))
    mvn_fetch([(g, a, v, "aar") for g, a, v in aars], log)
    cp, xml, missing = [], [], []
    libdir = os.path.join(out_dir, "jars")
    os.makedirs(libdir, exist_ok=True)
    for g, a, v in aars:
        p = path_of(g, a, v, "aar")
        if not os.path.exists(p):
            # some "aar"-packaged artifacts are published as jar
            mvn_fetch([(g, a, v, "jar")], log)
            pj = path_of(g, a, v, "jar")
            if os.path.exists(pj):
                jars.append((g, a, v)); continue
            missing.append(f"{g}:{a}:{v}"); continue
        with zipfile.ZipFile(p) as z:
            names = z.namelist()
            inner = ["classes.jar"] + [n for n in names if n.startswith("libs/") and n.endswith(".jar")]
            for i, n in enumerate(inner):
                if n not in names: continue
                dest = os.path.join(libdir, f"{g}__{a}__{v}" + ("" if i == 0 else "__" + os.path.basename(n)[:-4]) + ".jar")
                data = z.read(n)
                if not os.path.exists(dest) or open(dest, "rb").read() != data:   # builds may be reading it
                    with open(dest, "wb") as f: f.write(data)
                cp.append(dest)
                aid = a + ("" if i == 0 else "-" + os.path.basename(n)[:-4])
                xml.append(f"    <dependency><groupId>{g}</groupId><artifactId>{aid}</artifactId><version>{v}</version>"
                           f"<scope>system</scope><systemPath>${{user.home}}/{os.path.relpath(dest, os.path.expanduser('~'))}</systemPath></dependency>")
            # for tools/resources.py: the AAR's resources, its R.txt (the R fields its classes read) and manifest (package)
            z.extractall(os.path.join(out_dir, "res", f"{g}__{a}__{v}"),
                         [n for n in names if n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml")])
    # plain jars named by AAR POMs: normal Maven dependencies (Maven resolves their jar graph)
    OWN = ("org.jetbrains.kotlin", "org.jetbrains.kotlinx", "com.squareup.okhttp3", "com.squareup.okio",
           "com.squareup.retrofit2", "com.google.code.gson", "javax.inject", "com.google.dagger")
    for g, a, v in jars:
        if g in OWN: continue
        xml.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>")
    open(os.path.join(out_dir, "deps.xml"), "w").write("\n".join(xml) + "\n")
    open(os.path.join(out_dir, "classpath.txt"), "w").write("\n".join(cp) + "\n")
    with open(os.path.join(out_dir, "resolved.txt"), "w") as f:
        for g, a, v in aars: f.write(f"aar {g}:{a}:{v}\n")
        for g, a, v in jars: f.write(f"jar {g}:{a}:{v}\n")
        for g, a, v in redirects: f.write(f"kmp-root {g}:{a}:{v}\n")
        for m in missing: f.write(f"MISSING {m}\n")
    # splice the entries into pom.xml between its AAR-JARS markers
    if os.path.exists("pom.xml"):
        pom = open("pom.xml").read()
        pom = re.sub(r"(<!-- AAR-JARS-BEGIN[^\n]*\n).*?(    <!-- AAR-JARS-END -->)",
                     lambda m: m.group(1) + "\n".join(xml) + "\n" + m.group(2), pom, flags=re.S)
        open("pom.xml", "w").write(pom)
    print(f"aars={len(aars)} jars={len(jars)} kmp-roots={len(redirects)} missing={missing}")

main()
