#!/bin/sh
# Stands in for CogniCare's REST back end: compiles the stand-in server and runs it on port $1 (default 8080).
# Run from the project root: sh stubs/server/run.sh 8080
set -e
GSON="$HOME/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar"
OUT="${TMPDIR:-/tmp}/stubserver-classes"
mkdir -p "$OUT"
javac -d "$OUT" -cp "$GSON" stubs/server/src/stubserver/*.java
exec java -cp "$OUT:$GSON" stubserver.StubServer "${1:-8080}"
