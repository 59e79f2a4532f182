#!/bin/bash
# Lays out target/eclipse/plugins: the pinned Eclipse jars (copied by Maven), the plain jars wrapped as the
# bundles that Eclipse requires, the project's bundles, the stand-in bundles and the example bundles.
# Usage: assemble.sh TARGET_DIR   (the runtime module's target folder)
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
plugins=$target/eclipse/plugins
bnd="java -jar $target/tools/bnd.jar"

wrap() { # wrap JAR BSN VERSION EXPORTS
  local props=$target/wrap/$2.bnd
  printf 'Bundle-SymbolicName: %s\nBundle-Version: %s\nExport-Package: %s\nImport-Package: *;resolution:=optional\n-nouses: true\n' \
    "$2" "$3" "$4" > "$props"
  $bnd wrap -f -b "$2" -v "$3" -p "$props" -o "$plugins/$2_$3.jar" "$target/wrap/$1"
}
wrap batik-css-1.17.jar org.apache.batik.css 1.17.0 'org.apache.batik.css.*;version=1.17.0'
wrap batik-util-1.17.jar org.apache.batik.util 1.17.0 'org.apache.batik.util.*;version=1.17.0'
wrap batik-constants-1.17.jar org.apache.batik.constants 1.17.0 'org.apache.batik.constants.*;version=1.17.0'
wrap batik-i18n-1.17.jar org.apache.batik.i18n 1.17.0 'org.apache.batik.i18n.*;version=1.17.0'
wrap batik-shared-resources-1.17.jar org.apache.batik.shared.resources 1.17.0 'org.apache.batik.*;version=1.17.0'
wrap xmlgraphics-commons-2.9.jar org.apache.xmlgraphics 2.9.0 'org.apache.xmlgraphics.*;version=2.9.0'
wrap xml-apis-ext-1.3.04.jar org.w3c.css.sac 1.3.0 'org.w3c.css.sac.*;version=1.3.0,org.w3c.dom.svg;version=1.1.0,org.w3c.dom.smil;version=1.0.0'
wrap commons-jxpath-1.3.jar org.apache.commons.jxpath 1.3.0 'org.apache.commons.jxpath.*;version=1.3.0'

rm -rf "$plugins"/com.torvevia.*
# The launcher finds the framework by its Eclipse file name.
for f in "$plugins"/org.eclipse.osgi-*.jar; do [ -f "$f" ] && mv "$f" "$plugins/org.eclipse.osgi_${f##*/org.eclipse.osgi-}"; done
cp "$root"/plugins/target/bundles/*.jar "$plugins/"
for stub in "$root"/stubs/*/target/bundles/*.jar; do [ -f "$stub" ] && cp "$stub" "$plugins/"; done
for example in "$root"/examples/*/target/bundles/*.jar; do [ -f "$example" ] && cp "$example" "$plugins/"; done
# The report designer finds its helper program and its integration home (../../../businessobjects) from its bundle's
# folder, as the report runtime web feature finds its integration home, so they run unpacked; so does the runtime
# library manager, whose files the integration home's CRLibConfig.xml names, and the JSF viewer, whose visualizer
# points the design view at its icons' files.
for bundle in com.torvevia.integration.eclipse.crdesigner com.torvevia.integration.rad.jrc com.torvevia.sdks.manager \
    com.torvevia.integration.rad.jsf.crviewer; do
  rm -rf "$plugins/$bundle"
  mkdir "$plugins/$bundle"
  (cd "$plugins/$bundle" && jar xf "../$bundle.jar")
  rm "$plugins/$bundle.jar"
done
echo "assembled $(ls "$plugins" | wc -l) bundles in $plugins"
