#!/usr/bin/env python3
"""Works out which sources compile now and rewrites build/not-yet-built.txt with the rest.

Run after `mvn -q generate-sources` (which makes target/aar-jars and aapt's R classes in target/java-in).
The lines under '# left out for good' in build/not-yet-built.txt are kept as they are.
Usage: python3 build/fixpoint.py [--kotlin-jar PATH]
"""
import glob, os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
T = os.path.join(ROOT, "target/fixpoint")
LIST = os.path.join(ROOT, "build/not-yet-built.txt")
M2 = os.path.expanduser("~/.m2/repository")


def read_list():
    keep, cur = [], None
    for line in open(LIST):
        if line.startswith("# left out for good"):
            cur = keep
        elif line.startswith("# not yet built"):
            cur = None
        if cur is not None:
            keep.append(line.rstrip("\n"))
    return keep


def classpath():
    jars = glob.glob(os.path.join(ROOT, "target/aar-jars/*.jar")) + glob.glob(os.path.join(ROOT, "target/alljars/*.jar"))
    jars += glob.glob(M2 + "/org/robolectric/android-all/15-robolectric-14663667-2/*.jar")
    return jars


def kotlinc_cp():
    v = "2.1.21" if glob.glob(M2 + "/org/jetbrains/kotlin/kotlin-compiler-embeddable/2.1.21/*.jar") else "2.1.0"
    names = [f"kotlin-compiler-embeddable/{v}", f"kotlin-daemon-embeddable/{v}", f"kotlin-script-runtime/{v}",
             "kotlin-stdlib/2.1.21", "kotlin-reflect/1.6.10"]
    jars = [glob.glob(f"{M2}/org/jetbrains/kotlin/{n}/*.jar")[0] for n in names]
    jars += glob.glob(M2 + "/org/jetbrains/intellij/deps/trove4j/*/*.jar")[:1]
    jars += glob.glob(M2 + "/org/jetbrains/annotations/*/annotations-*.jar")[:1]
    jars += glob.glob(M2 + "/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.7.3/*.jar")
    return ":".join(jars)


def link_tree(dst, files):
    shutil.rmtree(dst, ignore_errors=True)
    for f in files:
        p = os.path.join(dst, f)
        os.makedirs(os.path.dirname(p), exist_ok=True)
        os.symlink(os.path.join(SRC, f), p)


def generated_r():
    out = []
    for p in glob.glob(os.path.join(ROOT, "target/r/**/R.java"), recursive=True):
        if not os.path.islink(p):
            out.append(p)
    return out


ERR = re.compile(r"^(?:e: )?(?:file://)?([^\s:]+\.(?:java|kt)):\d+:(?:\d+:)? ?(?:error:)?", re.M)


def failing(output, prefix):
    bad = set()
    for m in ERR.finditer(output):
        line = output[m.start():output.find("\n", m.start())]
        if "warning" in line.split(m.group(1))[-1][:20]:
            continue
        p = os.path.abspath(m.group(1))
        if p.startswith(prefix):
            bad.add(os.path.relpath(p, prefix))
    return bad


def main():
    keep = read_list()
    out_good = {l.split()[0] for l in keep if l and not l.startswith("#")}
    all_files = sorted(os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs
                       if f.endswith((".java", ".kt")))
    java = {f for f in all_files if f.endswith(".java") and f not in out_good}
    kt = {f for f in all_files if f.endswith(".kt") and f not in out_good}
    cp = classpath()
    rfiles = generated_r()
    stubs = os.path.join(ROOT, "stubs")
    stub_files = [os.path.join(d, f) for d, _, fs in os.walk(stubs) for f in fs if f.endswith(".java")]
    stub_kt = [os.path.join(d, f) for d, _, fs in os.walk(stubs) for f in fs if f.endswith(".kt")]
    kout = os.path.join(T, "kclasses")
    jin, kin = os.path.join(T, "java-in"), os.path.join(T, "kotlin-in")
    while True:
        java_before = set(java)
        # Kotlin first: it sees the Java sources that are in.
        while kt:
            java = {j for j in java if os.path.exists(os.path.join(SRC, j))}
            kt = {k for k in kt if os.path.exists(os.path.join(SRC, k))}
            link_tree(jin, sorted(java)); link_tree(kin, sorted(kt))
            shutil.rmtree(kout, ignore_errors=True)
            cmd = ["java", "-Xmx6g", "-cp", kotlinc_cp(), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                   "-no-stdlib", "-no-reflect", "-nowarn", "-Xnullability-annotations=@android.annotation:warn", "-jvm-target", "17", "-d", kout,
                   "-classpath", ":".join(cp + [glob.glob(M2 + "/org/jetbrains/kotlin/kotlin-stdlib/2.1.21/*.jar")[0]]),
                   "-Xjava-source-roots=" + jin + ("," + stubs if os.path.isdir(stubs) else ""),
                   kin, jin] + rfiles + stub_kt + ([stubs] if os.path.isdir(stubs) else [])
            r = subprocess.run(cmd, capture_output=True, text=True)
            if r.returncode == 0:
                break
            bad = failing(r.stdout + r.stderr, os.path.realpath(kin) + "/") | failing(r.stdout + r.stderr, SRC + "/")
            bad = {b for b in bad if b.endswith(".kt")}
            if not bad:
                print((r.stdout + r.stderr)[-3000:]); sys.exit("kotlinc failed with no file to blame")
            print(f"kotlin: {len(bad)} failing, {len(kt) - len(bad)} left", flush=True)
            kt -= bad
        if not kt:
            shutil.rmtree(kout, ignore_errors=True); os.makedirs(kout)
        while True:
            java = {j for j in java if os.path.exists(os.path.join(SRC, j))}
            stub_files = [os.path.join(d, f) for d, _, fs in os.walk(stubs) for f in fs if f.endswith(".java")]
            link_tree(jin, sorted(java))
            jout = os.path.join(T, "jclasses"); shutil.rmtree(jout, ignore_errors=True)
            argf = os.path.join(T, "javac.args")
            with open(argf, "w") as f:
                f.write("\n".join([os.path.join(jin, j) for j in sorted(java)] + rfiles + stub_files))
            r = subprocess.run(["javac", "-J-Xmx8g", "-proc:none", "-nowarn", "-encoding", "UTF-8", "--release", "17",
                                "-XDshould-stop.ifError=FLOW", "-Xmaxerrs", "1000000", "-d", jout,
                                "-cp", ":".join(cp + [kout, glob.glob(M2 + "/org/jetbrains/kotlin/kotlin-stdlib/2.1.21/*.jar")[0]]),
                                "@" + argf], capture_output=True, text=True)
            if r.returncode == 0:
                break
            bad = failing(r.stdout + r.stderr, jin + "/")
            if not bad:
                print((r.stdout + r.stderr)[-3000:]); sys.exit("javac failed with no source file to blame")
            print(f"java: {len(bad)} failing, {len(java) - len(bad)} left", flush=True)
            java -= bad
        if java == java_before or not kt:
            break
    out = sorted(set(all_files) - java - kt - out_good)
    with open(LIST, "w") as f:
        f.write("\n".join(keep) + "\n# not yet built (written by build/fixpoint.py; the list only shrinks)\n")
        f.write("\n".join(out) + "\n")
    print(f"in: {len(java)} java, {len(kt)} kotlin; not yet built: {len(out)}")


if __name__ == "__main__":
    main()
