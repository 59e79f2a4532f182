#!/bin/bash
# Runs the test bundle's application in the assembled workbench (under Xvfb without a display) and
# fails unless every job test passed. Usage: run-runtime-tests.sh TARGET_DIR (the tests module's target)
set -uo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$target/runtime-workspace" "$target/runtime-configuration" "$target/enterprise-data"
# The report designer's settings file starts from the shipped one.
rm -rf "$root/runtime/target/businessobjects"
export ENTERPRISE_DATA_DIR=$target/enterprise-data
log=$target/runtime-tests.log
# A test that leaves a modal dialog open would wait forever: the run is cut off after 15 minutes.
timeout -k 10 900 "$root/runtime/launch.sh" -data "$target/runtime-workspace" -configuration "$target/runtime-configuration" \
  -bundle "$target/com.torvevia.integration.tests.jar" -application com.torvevia.integration.tests.app 2>&1 | tee "$log"
status=${PIPESTATUS[0]}
summary=$(grep -E '^([A-Za-z]+: )?[0-9]+ passed, [0-9]+ failed$' "$log" | tail -1)
[ -n "$summary" ] || { echo "the job tests did not run (exit $status)" >&2; exit 1; }
case $summary in *", 0 failed"*) exit 0;; *) exit 1;; esac
