#!/bin/bash
# Starts the Eclipse workbench assembled in runtime/target/eclipse with every bundle in its plugins folder.
# Usage: launch.sh [-data WORKSPACE] [-configuration DIR] [-bundle JAR]... [other Eclipse arguments, e.g. -application ID]
# Without a display ($DISPLAY unset) it runs under Xvfb.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
eclipse=$root/runtime/target/eclipse
data=$root/target/workspace
config=$root/target/configuration
extra=()
args=()
while [ $# -gt 0 ]; do
  case $1 in
    -data) data=$2; shift 2;;
    -configuration) config=$2; shift 2;;
    -bundle) extra+=("$2"); shift 2;;
    *) args+=("$1"); shift;;
  esac
done
[ -d "$eclipse/plugins" ] || { echo "no runtime in $eclipse: build it first (mvn package)" >&2; exit 1; }
mkdir -p "$config" "$data"
osgi=$(ls "$eclipse"/plugins/org.eclipse.osgi_*.jar)

bundles=()
for jar in "$eclipse"/plugins/*.jar "$eclipse"/plugins/com.torvevia.*/ "${extra[@]}"; do
  [ "$jar" = "$osgi" ] || [ ! -e "$jar" ] && continue
  case $(basename "$jar") in
    org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) level='@2:start';;
    org.eclipse.core.runtime-*|com.torvevia.*) level='@start';;
    *) level='';;
  esac
  bundles+=("reference\\:file\\:$(readlink -f "$jar")$level")
done
rm -rf "$config"/org.eclipse.osgi "$config"/org.eclipse.equinox.app
{
  echo "osgi.bundles=$(IFS=,; echo "${bundles[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.application=org.eclipse.ui.ide.workbench"
  echo "eclipse.ignoreApp=false"
  echo "osgi.checkConfiguration=true"
  # The launch actions and the document preview show pages in the workbench's own browser (WebKitGTK).
  echo "eclipse.pluginCustomization=$config/plugin_customization.ini"
} > "$config/config.ini"
echo "org.eclipse.ui.browser/browser-choice=0" > "$config/plugin_customization.ini"

# The report designer's integration home, with the report data server's settings (CRDB_JavaServer.ini), kept once made.
mkdir -p "$eclipse/../businessobjects"
for f in "$root"/runtime/businessobjects/*; do
  [ -f "$eclipse/../businessobjects/${f##*/}" ] || cp "$f" "$eclipse/../businessobjects/"
done

# The enterprise server replacement keeps its repository here (setting: ENTERPRISE_DATA_DIR).
data_dir=${ENTERPRISE_DATA_DIR:-$root/target/enterprise-data}
# Secure storage (saved server passwords) lives beside the configuration, encrypted with a master password kept there,
# since no desktop key ring is there to ask.
[ -f "$config/secure-storage.password" ] || head -c 32 /dev/urandom | base64 > "$config/secure-storage.password"
# Its web pages listen on the loopback at this port (setting: ENTERPRISE_WEB_PORT).
web_port=${ENTERPRISE_WEB_PORT:-8080}
cmd=(java -Dgosh.args=--nointeractive -Denterprise.data.dir="$data_dir" -Denterprise.web.port="$web_port" -jar "$eclipse"/org.eclipse.equinox.launcher-*.jar -install "$eclipse" -configuration "$config" -data "$data" -consoleLog -nosplash \
  -eclipse.keyring "$config/secure_storage" -eclipse.password "$config/secure-storage.password" "${args[@]}")
if [ -z "${DISPLAY:-}" ]; then
  exec xvfb-run -a -s "-screen 0 1280x1024x24" "${cmd[@]}"
fi
exec "${cmd[@]}"
