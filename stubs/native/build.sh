#!/usr/bin/env bash
# Stand-in for the native libraries the Java code loads (engine, recorders, codecs, parsers, device links): builds
# plain JNI functions that return defaults so the Java code above runs; not the real renderer/codec/device link.
#
# Runs stubs/native/gen_jni.py over src/main/java and stubs/, compiles its output with the hand-written C files
# next to this script (the request signer, the GPS track parser, the player, the model store, the media probe, the MP3 encoder) into one library, target/native/libzonenative.so,
# and links one shared library per name the code loads, target/native/lib<Name>.so, each only pointing at that one
# (the JVM looks a native method up in every library its class loader has loaded, in no fixed order: with a copy of
# every function in each library, two methods of one class could bind to two copies of the stand-ins' state).
# Run from anywhere; tests need -Djava.library.path=<project>/target/native.
set -e
cd "$(dirname "$0")/../.."
OUT=target/native
JDK=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
[ -f "$JDK/include/jni.h" ] || { echo "build.sh: no jni.h under $JDK/include (set JAVA_HOME to a JDK)" >&2; exit 1; }
CC=${CC:-gcc}
mkdir -p $OUT/src $OUT/obj
python3 stubs/native/gen_jni.py --root . --out $OUT/src
rm -f $OUT/obj/*.o
objs=""
for c in $OUT/src/jni_stubs.c stubs/native/*.c; do
  o=$OUT/obj/$(basename "$c" .c).o
  $CC -c -O1 -fPIC -Wall -Wno-unused-function -I"$JDK/include" -I"$JDK/include/linux" -o "$o" "$c"
  objs="$objs $o"
done
rm -f $OUT/lib*.so
$CC -shared -o "$OUT/libzonenative.so" $objs -lm
while read -r name; do
  [ -n "$name" ] || continue
  $CC -shared -o "$OUT/lib$name.so" -L"$OUT" -Wl,--no-as-needed -lzonenative -Wl,-rpath,'$ORIGIN'
done < $OUT/src/libnames.txt
echo "build.sh: $(wc -l < $OUT/src/libnames.txt) libraries in $OUT"
