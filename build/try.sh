#!/usr/bin/env bash
# Compiles the given Java files with every source they reach (src/main/java, stubs/, aapt's R in target/r)
# and prints the errors: what a class still lacks before it can come into the build. Writes only to a temp folder.
# Needs one `mvn -q compile` (or generate-sources) before, for target/cp.txt, target/aar-jars and target/r.
cd "$(dirname "$0")/.."
out=$(mktemp -d)
javac -J-Xmx6g -proc:none -nowarn -encoding UTF-8 --release 17 -XDshould-stop.ifError=FLOW -Xmaxerrs 100000 -d "$out" \
  -cp "$(cat target/cp.txt):$(ls target/aar-jars/*.jar | tr '\n' ':')target/classes" \
  -sourcepath target/r:src/main/java:stubs "$@"
rc=$?; rm -rf "$out"; exit $rc
