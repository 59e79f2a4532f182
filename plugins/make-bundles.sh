#!/bin/bash
# Packages the compiled classes into one OSGi bundle per plug-in: each NNN_*/<symbolic name>.bnd describes one.
# Usage: make-bundles.sh TARGET_DIR   (the plugins module's target folder)
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
out=$target/bundles
rm -rf "$out"; mkdir -p "$out"

# 019's helper is compiled apart, against the SDK stand-in, into the jar that 017's bundle carries.
rm -rf "$target/helper-classes"; mkdir -p "$target/helper-classes"
javac --release 17 -nowarn -encoding UTF-8 -proc:none -d "$target/helper-classes" \
  -cp "$target/classes:$(cat "$target/classpath.txt")" $(find "$root/019_helper/src/main/java" -name '*.java')
cp -r "$root/019_helper/src/main/resources/." "$target/helper-classes/"
jar cf "$target/helper_11.5.0.jar" -C "$target/helper-classes" .
for bnd in "$root"/[0-9][0-9][0-9]_*/*.bnd; do
  name=$(basename "$bnd" .bnd)
  (cd "$(dirname "$bnd")" && java -jar "$target/tools/bnd.jar" buildx -c "$target/classes" -o "$out/$name.jar" "$bnd")
  [ -f "$out/$name.jar" ] || { echo "bnd made no bundle for $bnd" >&2; exit 1; }
  echo "bundle $name"
done
