#!/bin/bash
# unpack-aars.sh LIST OUT CLASSES
# LIST: ':'-separated AAR paths in Maven resolution order (dependency:build-classpath -DincludeTypes=aar)
# Each AAR is unzipped to OUT/NNN-name/ (NNN keeps Maven's order for aapt overlay priority);
# its classes.jar and libs/*.jar are unzipped into CLASSES (first one wins, like a class path).
set -euo pipefail
list=$1 out=$2 classes=$3
rm -rf "$out" "$classes"; mkdir -p "$out" "$classes"
IFS=: read -ra aars < "$list" || true
i=0
for aar in "${aars[@]}"; do
  i=$((i+1)); d=$(printf '%s/%03d-%s' "$out" "$i" "$(basename "$aar" .aar)")
  unzip -qo "$aar" -d "$d"
  # aapt v1 (Debian) rejects some aapt2-only forms found in newer AARs; rewrite them:
  #   <id name="x"/>  ->  <item type="id" name="x"/>
  #   <attr format="dimension" name="android:foo"/> inside declare-styleable -> <attr name="android:foo"/>
  [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  #   forward references "@id/x" (x declared later with @+id) in layouts etc. -> "@+id/x"
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqn "$j" -d "$classes"
  done
done
# keep META-INF/*.kotlin_module (kotlinc needs them for top-level/extension functions such as isVisible)
rm -f "$classes"/module-info.class "$classes"/META-INF/*.{SF,RSA,DSA}
# ARouter was built against the support library: its AndroidX names, as Jetifier gives them
java "$(dirname "$0")/Jetify.java" "$classes/com/alibaba/android/arouter"
echo "unpack-aars: $i AARs -> $out, classes -> $classes"
