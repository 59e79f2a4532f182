#!/bin/bash
# Part of the stand-in for the runtime library manager: makes its bundle with the files the library definitions
# name: the enterprise SDK stand-in's jar as lib/enterprise-sdk.jar, and an empty placeholder jar for each path in
# placeholder-jars.txt, the formula API's classes as lib/formula-api.jar (the viewer and control runtimes, which render reports, are not rebuilt).
set -euo pipefail
cd "$(dirname "$0")"
files=target/bundle-files
rm -rf "$files"; mkdir -p "$files/lib" target/bundles
cp ../enterprise-sdk/target/bundles/com.dranetor.enterprise.sdk.jar "$files/lib/enterprise-sdk.jar"
# The function-library jar holds the formula API that generated libraries compile against.
jar cf "$files/lib/formula-api.jar" -C ../enterprise-sdk/target/classes com/dranetor/reports
grep -v '^#' src/main/resources/com/torvevia/sdks/manager/placeholder-jars.txt | while read -r jar; do
  [ -n "$jar" ] || continue
  mkdir -p "$files/$(dirname "$jar")" target/empty
  jar cf "$files/$jar" -C target/empty .
done
java -jar "$1" buildx -c target/classes -o target/bundles/com.torvevia.sdks.manager.jar bundle.bnd
