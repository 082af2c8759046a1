#!/usr/bin/env python3
# Stand-in for the native libraries the Java code loads (engine, recorders, codecs, parsers, device links):
# generator of plain JNI functions that return defaults so the Java code above runs; not the real
# renderer/codec/device link.
#
# Scans the Java sources (src/main/java and stubs/ by default) for `native` method declarations and for the
# library names passed to System.loadLibrary (or a helper named *loadLibrary* with a string literal), and writes:
#   <out>/jni_stubs.c  one JNI function per native method (Java_<pkg>_<Class>_<method>, JNI name mangling;
#                      the long form with the argument signature where a class declares two natives of one name),
#                      returning 0 / false / NULL, an empty String for String results and an empty array for
#                      array results;
#   <out>/libnames.txt one library name a line.
# Functions already written by hand in a C file next to this script (e.g. the request signer, the GPS track parser) are left out.
import argparse
import os
import re
import sys
import zipfile

HERE = os.path.dirname(os.path.abspath(__file__))

# Natives whose callers do better with something other than the per-type default ("null", "empty").
OVERRIDES = {
    # The caller returns null for null and builds a wave-point reader over the bytes otherwise.
    "com.alvaza.internal.editor.EnhanceVideoEditor.native_getAudioWavePoint": "null",
}

PRIMS = {"boolean": "Z", "byte": "B", "char": "C", "short": "S", "int": "I", "long": "J",
         "float": "F", "double": "D", "void": "V"}
CTYPE = {"Z": "jboolean", "B": "jbyte", "C": "jchar", "S": "jshort", "I": "jint", "J": "jlong",
         "F": "jfloat", "D": "jdouble", "V": "void"}
ARRAY_CTYPE = {"Z": "jbooleanArray", "B": "jbyteArray", "C": "jcharArray", "S": "jshortArray", "I": "jintArray",
               "J": "jlongArray", "F": "jfloatArray", "D": "jdoubleArray"}
NEW_ARRAY = {"Z": "NewBooleanArray", "B": "NewByteArray", "C": "NewCharArray", "S": "NewShortArray",
             "I": "NewIntArray", "J": "NewLongArray", "F": "NewFloatArray", "D": "NewDoubleArray"}
MODIFIERS = {"public", "protected", "private", "static", "final", "native", "synchronized", "abstract",
             "strictfp", "transient", "volatile", "default", "sealed", "non-sealed"}
JAVA_LANG = set("""Object String CharSequence Class ClassLoader Boolean Byte Character Short Integer Long Float
Double Number Void Math StrictMath System Runtime Thread ThreadGroup ThreadLocal Runnable Iterable Comparable
Cloneable AutoCloseable Enum Record Throwable Exception Error RuntimeException StringBuilder StringBuffer Process
ProcessBuilder Package Module Appendable Readable SecurityManager InheritableThreadLocal StackTraceElement
IllegalArgumentException IllegalStateException NullPointerException ClassCastException ArithmeticException
IndexOutOfBoundsException ArrayIndexOutOfBoundsException UnsupportedOperationException InterruptedException
CloneNotSupportedException ReflectiveOperationException ClassNotFoundException NumberFormatException
OutOfMemoryError StackOverflowError UnsatisfiedLinkError LinkageError AssertionError Override Deprecated
SuppressWarnings FunctionalInterface SafeVarargs""".split())

TOKEN_RE = re.compile(r'''
    (?P<ws>\s+)
  | (?P<lc>//[^\n]*)
  | (?P<bc>/\*.*?\*/)
  | (?P<tb>"""(?:\\.|[^\\])*?""")
  | (?P<str>"(?:\\.|[^"\\\n])*")
  | (?P<chr>'(?:\\.|[^'\\\n])+')
  | (?P<id>[^\W\d][\w$]*|\$[\w$]*)
  | (?P<num>\d[\w.]*)
  | (?P<ell>\.\.\.)
  | (?P<op>.)
''', re.S | re.X)


def tokenize(text):
    out = []
    for m in TOKEN_RE.finditer(text):
        kind = m.lastgroup
        if kind in ("ws", "lc", "bc"):
            continue
        v = m.group()
        if kind in ("tb", "str", "chr"):
            out.append(("str", v, m.start()))
        elif kind == "id":
            out.append(("id", v, m.start()))
        else:
            out.append(("op", v, m.start()))
    return out


def is_id(tok):
    return tok is not None and tok[0] == "id"


class JClass:
    def __init__(self, name, outer, tparams):
        self.name = name
        self.outer = outer
        self.binary = (outer.binary + "$" + name) if outer else name  # completed with the package later
        self.tparams = tparams  # {name: bound tokens or None}
        self.members = {}  # simple name -> JClass
        self.local = False


class Native:
    def __init__(self, cls, name, ret, params, static, path, line):
        self.cls, self.name, self.ret, self.params = cls, name, ret, params
        self.static, self.path, self.line = static, path, line
        self.warnings = []


def skip_balanced(toks, i, open_, close):
    """toks[i] is open_; returns the index after the matching close."""
    depth = 0
    while i < len(toks):
        v = toks[i][1] if toks[i][0] == "op" else None
        if v == open_:
            depth += 1
        elif v == close:
            depth -= 1
            if depth == 0:
                return i + 1
        i += 1
    return i


def skip_annotations(toks, i):
    while i < len(toks) and toks[i][:2] == ("op", "@"):
        if i + 1 < len(toks) and toks[i + 1][1] == "interface":
            break
        i += 2
        while i + 1 < len(toks) and toks[i][:2] == ("op", ".") and is_id(toks[i + 1]):
            i += 2
        if i < len(toks) and toks[i][:2] == ("op", "("):
            i = skip_balanced(toks, i, "(", ")")
    return i


def parse_tparams(toks, i):
    """toks[i] is '<'; returns ({name: bound tokens or None}, index after '>')."""
    end = skip_balanced(toks, i, "<", ">")
    inner = toks[i + 1:end - 1]
    result = {}
    for part in split_top(inner):
        part = part[skip_annotations(part, 0):]
        if part and is_id(part[0]):
            bound = None
            if len(part) > 2 and part[1][1] == "extends":
                bound = []
                for t in part[2:]:
                    if t[:2] == ("op", "&"):
                        break
                    bound.append(t)
            result[part[0][1]] = bound
    return result, end


def split_top(toks):
    parts, cur, depth = [], [], 0
    for t in toks:
        v = t[1] if t[0] == "op" else None
        if v in ("<", "(", "["):
            depth += 1
        elif v in (">", ")", "]"):
            depth -= 1
        if v == "," and depth == 0:
            parts.append(cur)
            cur = []
        else:
            cur.append(t)
    if cur:
        parts.append(cur)
    return parts


def parse_type(toks, i):
    """Returns ((name parts, dims), index after the type)."""
    i = skip_annotations(toks, i)
    if i < len(toks) and toks[i][1] in ("final",):
        i = skip_annotations(toks, i + 1)
    parts = []
    if i < len(toks) and is_id(toks[i]):
        parts.append(toks[i][1])
        i += 1
        while True:
            if i < len(toks) and toks[i][:2] == ("op", "<"):
                i = skip_balanced(toks, i, "<", ">")
                continue
            if i + 1 < len(toks) and toks[i][:2] == ("op", ".") and (is_id(toks[i + 1]) or toks[i + 1][1] == "@"):
                j = skip_annotations(toks, i + 1)
                if j < len(toks) and is_id(toks[j]):
                    parts.append(toks[j][1])
                    i = j + 1
                    continue
            break
    dims = 0
    while True:
        j = skip_annotations(toks, i)
        if j + 1 < len(toks) and toks[j][:2] == ("op", "[") and toks[j + 1][:2] == ("op", "]"):
            dims += 1
            i = j + 2
        else:
            break
    return (parts, dims), i


def parse_native(seg):
    """seg: the tokens of a member declaration ending before ';'. Returns a dict or None."""
    if not any(t[0] == "id" and t[1] == "native" for t in seg):
        return None
    i, static, mtparams = 0, False, {}
    while i < len(seg):
        j = skip_annotations(seg, i)
        if j != i:
            i = j
            continue
        t = seg[i]
        if is_id(t) and t[1] in MODIFIERS:
            static = static or t[1] == "static"
            i += 1
            continue
        if t[:2] == ("op", "<"):
            mtparams, i = parse_tparams(seg, i)
            continue
        break
    (ret, i) = parse_type(seg, i)
    if not (i < len(seg) and is_id(seg[i]) and i + 1 < len(seg) and seg[i + 1][:2] == ("op", "(")):
        return None
    name = seg[i][1]
    close = skip_balanced(seg, i + 1, "(", ")")
    params = []
    for part in split_top(seg[i + 2:close - 1]):
        (ptype, k) = parse_type(part, 0)
        parts, dims = ptype
        if k < len(part) and part[k][1] == "...":
            dims += 1
            k += 1
        if k < len(part) and part[k][1] == "this":
            continue  # receiver parameter
        k += 1
        while k + 1 < len(part) and part[k][1] == "[" and part[k + 1][1] == "]":
            dims += 1
            k += 2
        params.append((parts, dims))
    k = close
    rparts, rdims = ret
    while k + 1 < len(seg) and seg[k][1] == "[" and seg[k + 1][1] == "]":
        rdims += 1
        k += 2
    return {"name": name, "ret": (rparts, rdims), "params": params, "mtparams": mtparams, "static": static,
            "pos": seg[i][2]}


class Resolver:
    def __init__(self, roots, jars):
        self.roots = roots
        self.jars = jars
        self._jar_index = None

    def jar_index(self):
        if self._jar_index is None:
            self._jar_index = set()
            # the JDK's own classes, from lib/ct.sym (entries <releases>/<module>/<a/b/C>.sig)
            for ct in jdk_ct_sym():
                try:
                    with zipfile.ZipFile(ct) as z:
                        for n in z.namelist():
                            if n.endswith(".sig"):
                                parts = n[:-4].split("/")
                                self._jar_index.add("/".join(parts[2:]))
                                self._jar_index.add("/".join(parts[1:]))
                except Exception:
                    pass
            for j in self.jars:
                try:
                    with zipfile.ZipFile(j) as z:
                        for n in z.namelist():
                            if n.endswith(".class"):
                                self._jar_index.add(n[:-6])
                except Exception:
                    pass
        return self._jar_index

    def exists(self, internal, use_jars=True):
        """internal: a/b/C or a/b/C$D."""
        top = internal.split("$")[0]
        for r in self.roots:
            if os.path.isfile(os.path.join(r, top + ".java")) or os.path.isfile(os.path.join(r, top + ".kt")):
                return True
        return use_jars and internal in self.jar_index()


def jdk_ct_sym():
    home = os.environ.get("JAVA_HOME")
    if not home:
        for d in os.environ.get("PATH", "").split(os.pathsep):
            if os.path.isfile(os.path.join(d, "javac")):
                home = os.path.dirname(os.path.dirname(os.path.realpath(os.path.join(d, "javac"))))
                break
    ct = os.path.join(home, "lib", "ct.sym") if home else None
    return [ct] if ct and os.path.isfile(ct) else []


class FileCtx:
    def __init__(self, path, package, imports, wildcards, top_classes):
        self.path, self.package = path, package
        self.imports, self.wildcards, self.top_classes = imports, wildcards, top_classes


def to_internal(fqn):
    """a.b.Outer.Inner -> a/b/Outer$Inner (segments from the first capitalised one on are classes)."""
    parts = fqn.split(".")
    for k, p in enumerate(parts):
        if p[:1].isupper():
            return "/".join(parts[:k + 1]) + "".join("$" + q for q in parts[k + 1:])
    return "/".join(parts)


def resolve_simple(name, cls, fctx, resolver, tparams):
    """Returns (internal name, sure) for a simple type name seen inside cls, or None."""
    if name in tparams:
        return tparams[name]
    c = cls
    while c is not None:
        if name == c.name and c.outer is None:
            return c.binary, True
        if name in c.members:
            return c.members[name].binary, True
        c = c.outer
    if name in fctx.imports:
        return to_internal(fctx.imports[name]), True
    if name in fctx.top_classes:
        return fctx.top_classes[name].binary, True
    pkg = fctx.package.replace(".", "/")
    cand = (pkg + "/" + name) if pkg else name
    if resolver.exists(cand):
        return cand, True
    for w in fctx.wildcards:
        cand = to_internal(w + "." + name) if not w.split(".")[-1][:1].isupper() else to_internal(w) + "$" + name
        if resolver.exists(cand):
            return cand, True
    if name in JAVA_LANG:
        return "java/lang/" + name, True
    return None


def descriptor(tparts, dims, cls, fctx, resolver, tparams, warn):
    parts = tparts
    if len(parts) == 1 and parts[0] in PRIMS:
        base = PRIMS[parts[0]]
    elif not parts:
        warn("unparsed type")
        base = "Ljava/lang/Object;"
    else:
        r = resolve_simple(parts[0], cls, fctx, resolver, tparams)
        if r is not None:
            internal = r[0] + "".join("$" + p for p in parts[1:])
            if r[0] == "java/lang/Object" and len(parts) > 1:
                internal = r[0]
        elif len(parts) > 1:
            internal = to_internal(".".join(parts))
        else:
            pkg = fctx.package.replace(".", "/")
            internal = (pkg + "/" + parts[0]) if pkg else parts[0]
            warn("type %s not found; taken as %s" % (parts[0], internal))
        base = "L" + internal + ";"
    return "[" * dims + base


def mangle(s):
    out = []
    for ch in s:
        if ("a" <= ch <= "z") or ("A" <= ch <= "Z") or ("0" <= ch <= "9"):
            out.append(ch)
        elif ch == "/" or ch == ".":
            out.append("_")
        elif ch == "_":
            out.append("_1")
        elif ch == ";":
            out.append("_2")
        elif ch == "[":
            out.append("_3")
        else:
            out.append("_0%04x" % ord(ch))
    return "".join(out)


def scan_file(path, resolver, warnings):
    try:
        text = open(path, encoding="utf-8", errors="replace").read()
    except OSError as e:
        warnings.append("%s: %s" % (path, e))
        return [], []
    if "native" not in text and "loadLibrary" not in text:
        return [], []
    toks = tokenize(text)
    libs = []
    for k, t in enumerate(toks):
        if is_id(t) and "loadlibrary" in t[1].lower() and k + 1 < len(toks) and toks[k + 1][1] == "(":
            end = skip_balanced(toks, k + 1, "(", ")")
            for a in toks[k + 2:end - 1]:
                if a[0] == "str" and a[1].startswith('"') and not a[1].startswith('"""'):
                    libs.append(a[1][1:-1])
    if not any(is_id(t) and t[1] == "native" for t in toks):
        return [], libs

    package, imports, wildcards = "", {}, []
    stack, depth, seg, pending, found, top_classes, all_classes = [], 0, [], None, [], {}, []
    for k, t in enumerate(toks):
        v = t[1] if t[0] == "op" else None
        if v == "{":
            if pending is not None and pending[1] == depth:
                name, _, outer, start = pending
                decl = toks[start:k]
                tparams = {}
                for m in range(len(decl)):
                    if decl[m][:2] == ("op", "<"):
                        tparams, _ = parse_tparams(decl, m)
                        break
                c = JClass(name, outer, tparams)
                # a class declared inside a method body (not directly in its outer's body) is a local class
                c.local = outer is not None and stack[-1][1] != depth
                if outer is not None and not c.local:
                    outer.members[name] = c
                if outer is None:
                    top_classes[name] = c
                all_classes.append(c)
                stack.append((c, depth + 1))
                pending = None
            depth += 1
            seg = []
        elif v == "}":
            if stack and stack[-1][1] == depth:
                stack.pop()
            depth -= 1
            seg = []
        elif v == ";":
            if not stack and depth == 0 and seg:
                if seg[0][1] == "package":
                    package = "".join(x[1] for x in seg[1:] if x[0] in ("id", "op") and not x[1].startswith("@"))
                elif seg[0][1] == "import":
                    body = [x[1] for x in seg[1:]]
                    if body and body[0] == "static":
                        pass
                    else:
                        q = "".join(body)
                        if q.endswith(".*"):
                            wildcards.append(q[:-2])
                        else:
                            imports[q.split(".")[-1]] = q
            elif stack and depth == stack[-1][1] and seg:
                d = parse_native(seg)
                if d is not None:
                    d["cls"] = stack[-1][0]
                    found.append(d)
            seg = []
        else:
            if is_id(t) and t[1] in ("class", "interface", "enum", "record") and not (
                    k > 0 and toks[k - 1][1] == ".") and k + 1 < len(toks) and is_id(toks[k + 1]):
                if t[1] != "record" or (k + 2 < len(toks) and toks[k + 2][1] in ("(", "<")):
                    outer = stack[-1][0] if stack else None
                    pending = (toks[k + 1][1], depth, outer, k + 1)
            seg.append(t)
    for c in all_classes:
        if c.outer is None:
            c.binary = (package.replace(".", "/") + "/" + c.name) if package else c.name
    # binaries of nested classes were built from the outer's simple name: rebuild from the top
    for c in all_classes:
        chain, x = [], c
        while x is not None:
            chain.append(x.name)
            x = x.outer
        top = chain[-1]
        base = (package.replace(".", "/") + "/" + top) if package else top
        c.binary = base + "".join("$" + n for n in reversed(chain[:-1]))

    fctx = FileCtx(path, package, imports, wildcards, top_classes)
    natives = []
    for d in found:
        cls = d["cls"]
        line = text.count("\n", 0, d["pos"]) + 1
        where = "%s:%d" % (path, line)
        if cls.local:
            warnings.append("%s: native %s in a local class: left out" % (where, d["name"]))
            continue
        tparams = {}
        chain = []
        x = cls
        while x is not None:
            chain.append(x)
            x = x.outer
        for x in reversed(chain):
            tparams.update(x.tparams)
        tparams.update(d["mtparams"])
        # erase type variables to their first bound (Object when unbounded or bound by another variable)
        erased = {n: ("java/lang/Object", True) for n in tparams}
        for n, b in tparams.items():
            if b:
                (bt, _), _i = parse_type(b, 0)
                if bt and bt[0] not in tparams:
                    r = resolve_simple(bt[0], cls, fctx, resolver, {})
                    if r is not None:
                        erased[n] = (r[0] + "".join("$" + p for p in bt[1:]), True)
        msgs = []

        def warn(m, _w=where, _n=d["name"]):
            msgs.append("%s: native %s: %s" % (_w, _n, m))

        params = [descriptor(p, dims, cls, fctx, resolver, erased, warn) for (p, dims) in d["params"]]
        rparts, rdims = d["ret"]
        ret = descriptor(rparts, rdims, cls, fctx, resolver, erased, warn)
        natives.append(Native(cls.binary, d["name"], ret, params, d["static"], path, line))
        natives[-1].warnings = msgs
    return natives, libs


def c_type(desc):
    if desc in CTYPE:
        return CTYPE[desc]
    if desc.startswith("[") and len(desc) == 2 and desc[1] in ARRAY_CTYPE:
        return ARRAY_CTYPE[desc[1]]
    if desc.startswith("["):
        return "jobjectArray"
    if desc == "Ljava/lang/String;":
        return "jstring"
    if desc == "Ljava/lang/Class;":
        return "jclass"
    if desc == "Ljava/lang/Throwable;":
        return "jthrowable"
    return "jobject"


def default_expr(desc, override):
    if desc == "V":
        return None
    if desc == "Z":
        return "JNI_FALSE"
    if desc in CTYPE:
        return "0"
    if override == "null":
        return "NULL"
    if desc == "Ljava/lang/String;":
        return '(*env)->NewStringUTF(env, "")'
    if desc.startswith("["):
        elem = desc[1:]
        if elem in NEW_ARRAY:
            return "(*env)->%s(env, 0)" % NEW_ARRAY[elem]
        name = elem if elem.startswith("[") else elem[1:-1]
        return 'stub_empty_array(env, "%s")' % name
    return "NULL"


HEADER = """/* Stand-in for the native libraries the Java code loads (engine, recorders, codecs, parsers, device links):
 * plain JNI functions that return defaults so the Java code above runs; not the real renderer/codec/device link.
 * Generated by stubs/native/gen_jni.py from the `native` declarations in the Java sources; do not edit. */
#include <jni.h>
#include <stddef.h>

/* An empty array of the given element class (slash-separated name or array descriptor); Object[] if the
 * class can't be found. */
static jobjectArray stub_empty_array(JNIEnv *env, const char *elem) {
    jclass c = (*env)->FindClass(env, elem);
    if (c == NULL) {
        (*env)->ExceptionClear(env);
        c = (*env)->FindClass(env, "java/lang/Object");
    }
    return (*env)->NewObjectArray(env, 0, c, NULL);
}
"""


def handwritten_symbols():
    syms = set()
    for fn in sorted(os.listdir(HERE)):
        if fn.endswith(".c"):
            text = open(os.path.join(HERE, fn), encoding="utf-8", errors="replace").read()
            syms.update(re.findall(r"\b(Java_\w+)\s*\(", text))
    return syms


def main():
    ap = argparse.ArgumentParser(description=__doc__)
    ap.add_argument("--root", default=os.path.dirname(os.path.dirname(HERE)), help="project directory")
    ap.add_argument("--src", action="append", help="source folders to scan (default src/main/java, stubs)")
    ap.add_argument("--out", default=None, help="output folder (default <root>/target/native/src)")
    args = ap.parse_args()
    root = args.root
    srcs = [os.path.join(root, s) for s in (args.src or ["src/main/java", "stubs"])]
    out = args.out or os.path.join(root, "target/native/src")
    jars = []
    cp = os.path.join(root, "target/cp.txt")
    if os.path.isfile(cp):
        jars += [j for j in open(cp).read().strip().split(":") if j.endswith(".jar")]
    aj = os.path.join(root, "target/aar-jars")
    if os.path.isdir(aj):
        jars += [os.path.join(aj, j) for j in sorted(os.listdir(aj)) if j.endswith(".jar")]
    resolver = Resolver(srcs + [os.path.join(root, "target/r")], jars)

    warnings, natives, libs = [], [], []
    for s in srcs:
        for dp, dns, fns in os.walk(s):
            dns.sort()
            for fn in sorted(fns):
                p = os.path.join(dp, fn)
                rel = os.path.relpath(p, root)
                if fn.endswith(".java"):
                    try:
                        n, l = scan_file(p, resolver, warnings)
                    except Exception as e:  # one odd file must not stop the rest
                        warnings.append("%s: not scanned (%s)" % (rel, e))
                        continue
                    for x in n:
                        x.path = rel
                    natives += n
                    libs += l
                elif fn.endswith(".kt"):
                    text = open(p, encoding="utf-8", errors="replace").read()
                    libs += re.findall(r'loadLibrary\w*\s*\([^)]*?"([^"]+)"', text)
                    if re.search(r"\bexternal\s+fun\b", text):
                        warnings.append("%s: Kotlin external fun not handled" % rel)

    hand = handwritten_symbols()
    by_class = {}
    for n in natives:
        by_class.setdefault(n.cls, []).append(n)
    funcs, seen = [], {}
    for cls in sorted(by_class):
        ns = by_class[cls]
        counts = {}
        for n in ns:
            counts[n.name] = counts.get(n.name, 0) + 1
        for n in ns:
            sym = "Java_" + mangle(cls) + "_" + mangle(n.name)
            if counts[n.name] > 1:
                sym += "__" + mangle("".join(n.params))
            key = cls.replace("/", ".").replace("$", ".") + "." + n.name
            if counts[n.name] > 1 or n.ret.startswith("[L") or n.ret.startswith("[["):
                warnings += n.warnings
            if sym in seen:
                warnings.append("%s:%d: %s already made from %s: left out" % (n.path, n.line, sym, seen[sym]))
                continue
            seen[sym] = "%s:%d" % (n.path, n.line)
            if sym in hand:
                continue
            rtype = c_type(n.ret)
            cargs = ["JNIEnv *env", "jclass clazz" if n.static else "jobject thiz"]
            cargs += ["%s a%d" % (c_type(p), i) for i, p in enumerate(n.params)]
            body = default_expr(n.ret, OVERRIDES.get(key))
            uses_env = body is not None and "env" in body
            lines = ["/* %s.%s(%s)%s  [%s:%d] */" % (cls.replace("/", "."), n.name, "".join(n.params), n.ret,
                                                     n.path, n.line),
                     "JNIEXPORT %s JNICALL %s(%s) {" % (rtype, sym, ", ".join(cargs))]
            if not uses_env:
                lines.append("    (void)env;")
            lines.append("    (void)%s;" % ("clazz" if n.static else "thiz"))
            for i in range(len(n.params)):
                lines.append("    (void)a%d;" % i)
            if body is not None:
                lines.append("    return %s;" % body)
            lines.append("}")
            funcs.append("\n".join(lines))

    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "jni_stubs.c"), "w") as f:
        f.write(HEADER + "\n" + "\n\n".join(funcs) + "\n")
    uniq = []
    for l in libs:
        if l and l not in uniq and re.match(r"^[\w.+-]+$", l):
            uniq.append(l)
    with open(os.path.join(out, "libnames.txt"), "w") as f:
        f.write("".join(l + "\n" for l in sorted(uniq)))
    for w in warnings:
        print("gen_jni: warning: " + w, file=sys.stderr)
    print("gen_jni: %d native methods in %d classes (%d written by hand), %d libraries -> %s"
          % (len(natives), len(by_class), len([s for s in seen if s in hand]), len(uniq), out))


if __name__ == "__main__":
    main()
