#!/usr/bin/env python3
"""Builds the app's resource APK with its libraries' resources, as AGP would: merges the res/ of each AAR on the
pom's class path (kept by tools/resolve_aars.py under AAR_LIBS/res) with src/main/res, runs Debian's aapt against
Android 10's framework-res.apk, writes BUILD/resources.ap_ and, from each AAR's R.txt and the final ids, the R
class of each library package into BUILD/generated-sources/lib-r. The app's own R.java is checked against the APK.
Library resources that name a framework resource Android 10 lacks (android:lStar) are left out.
Usage (from the project root): tools/resources.py AAR_LIBS BUILD"""
import os, re, shutil, subprocess, sys, xml.etree.ElementTree as ET

libs_dir, build = sys.argv[1], sys.argv[2]
FW = "/usr/share/android-framework-res/framework-res.apk"
fw = set(re.findall(r"spec resource \S+ android:(\w+/\w+): flags=0x4", subprocess.run(
    ["aapt", "dump", "resources", FW], capture_output=True, text=True, check=True).stdout))
REF = re.compile(r"[@?]android:(?:(\w+)/)?(\w+)")
def ok(s):  # no reference to a framework name Android 10 lacks
    return all((m.group(1) or "attr") + "/" + m.group(2) in fw for m in REF.finditer(s or ""))
def ok_name(n): return not n.startswith("android:") or "attr/" + n[8:] in fw

libs = [n for n in re.findall(r"\.aar-libs/jars/([^/<]+)\.jar<", open("pom.xml").read()) if n.count("__") == 2]
if not all(os.path.isdir(os.path.join(libs_dir, "res", n)) for n in libs):
    sys.exit(f"no AAR resources in {libs_dir}/res: run tools/resolve_aars.py tools/roots.txt {libs_dir}")
out = os.path.join(build, "lib-res")
shutil.rmtree(out, ignore_errors=True)
app = {(e.get("type") or e.tag, e.get("name")) for f in os.listdir("src/main/res/values")  # the app's own win
       for e in ET.parse(os.path.join("src/main/res/values", f)).getroot()}
app |= {(q.split("-")[0], f.split(".")[0]) for q in os.listdir("src/main/res") for f in os.listdir("src/main/res/" + q)}
values, seen, files, pkgs = {}, set(), {}, {}
for n in libs:
    d = os.path.join(libs_dir, "res", n)
    pkgs.setdefault(re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml")).read()).group(1),
                    []).append(os.path.join(d, "R.txt"))
    for q in sorted(os.listdir(os.path.join(d, "res")) if os.path.isdir(os.path.join(d, "res")) else []):
        for f in os.listdir(os.path.join(d, "res", q)):
            p = os.path.join(d, "res", q, f)
            if not q.startswith("values"):
                if (q, f) not in files and (q.split("-")[0], f.split(".")[0]) not in app \
                        and ok(open(p, errors="ignore").read()): files[(q, f)] = p
                continue
            for e in ET.parse(p).getroot():
                k = (q, e.get("type") or e.tag, e.get("name"))
                if k in seen or k[1:] in app or not ok_name(e.get("name", "")) or not ok(e.get("parent")): continue
                seen.add(k)
                if e.tag == "id": e.tag = "item"; e.set("type", "id")   # aapt2 only
                for c in list(e):  # style items, styleable attrs
                    if not (ok_name(c.get("name", "")) and ok(c.text)): e.remove(c)
                if ok(e.text): values.setdefault(q, []).append(e)
for q, es in values.items():
    os.makedirs(os.path.join(out, q))
    r = ET.Element("resources"); r.extend(es)
    ET.ElementTree(r).write(os.path.join(out, q, "values.xml"), encoding="utf-8")
for (q, f), p in files.items():
    os.makedirs(os.path.join(out, q), exist_ok=True); shutil.copy(p, os.path.join(out, q, f))

syms = os.path.join(build, "lib-r-symbols")
os.makedirs(syms, exist_ok=True)
subprocess.run(["aapt", "package", "-f", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
                "-S", "src/main/res", "-S", out, "-I", FW, "-F", os.path.join(build, "resources.ap_"),
                "-J", syms, "--output-text-symbols", syms], check=True)
final = {}
for l in open(os.path.join(syms, "R.txt")):
    t, typ, name, val = l.rstrip("\n").split(" ", 3)
    final[(typ, name)] = (t, val)
r_java = open("src/main/java/com/zalmerex/driver/R.java").read()
for typ, body in re.findall(r"class (\w+) \{(.*?)\n  \}", r_java, re.S):
    for name, val in re.findall(r"int (\w+) = (0x\w+);", body):
        if final.get((typ, name), ("", ""))[1] != val:
            sys.exit(f"R.{typ}.{name}={val} but the APK has {final.get((typ, name))}: pin it in res/values/public.xml")

gen = os.path.join(build, "generated-sources", "lib-r")
shutil.rmtree(gen, ignore_errors=True)
spare, n_r = {}, 0   # spare: unique ids for symbols the APK lacks (R.txt of older AARs lists their dependencies')
for pkg, rtxts in pkgs.items():
    cls = {}
    for rt in rtxts:
        for l in open(rt) if os.path.exists(rt) else []:
            t, typ, name, val = l.rstrip("\n").split(" ", 3)
            if (typ, name) in final: t, val = final[(typ, name)]
            elif t == "int" and typ != "styleable": val = hex(spare.setdefault((typ, name), 0x7fff0000 + len(spare)))
            cls.setdefault(typ, {})[name] = (t, val)
    if not cls or pkg == "com.zalmerex.driver": continue
    d = os.path.join(gen, *pkg.split(".")); os.makedirs(d, exist_ok=True); n_r += 1
    with open(os.path.join(d, "R.java"), "w") as f:
        f.write(f"package {pkg};\n\npublic final class R {{\n")
        for typ, fields in sorted(cls.items()):
            f.write(f"  public static final class {typ} {{\n")
            f.write("".join(f"    public static final {t} {n} = {v};\n" for n, (t, v) in sorted(fields.items())))
            f.write("  }\n")
        f.write("}\n")
print(f"resources: {len(libs)} AARs, {n_r} library R classes in {gen}, {len(spare)} symbols without a resource")
