#!/bin/bash
# arouter.sh SRC CLASSES CLASSPATH
# Runs ARouter's annotation processor (arouter-compiler, module name "app") over the compiled classes
# of every @Route file in SRC, Java or Kotlin, and compiles what it generates into CLASSES:
# com.alibaba.android.arouter.routes.ARouter$$Root$$app, ARouter$$Providers$$app, ARouter$$Group$$<group>.
set -euo pipefail
src=$1 classes=$2 cp=$3
names=()
while read -r f; do
  pkg=$(sed -n 's/^package \([a-zA-Z0-9_.]*\).*/\1/p' "$f" | head -1)
  base=$(basename "$f"); names+=("$pkg.${base%.*}")
done < <(grep -rlE '^\s*@Route\(' "$src" --include=*.java --include=*.kt | sort)
[ ${#names[@]} -gt 0 ] || exit 0
gen=$(dirname "$classes")/generated-sources/arouter sup=$(dirname "$classes")/arouter-support
rm -rf "$gen" "$sup"; mkdir -p "$gen" "$sup"
# The processor knows the support library's Fragment: its AndroidX name, as Jetifier gives it
pp=""
IFS=: read -ra jars <<< "$cp"
for j in "${jars[@]}"; do
  case "$j" in
    */arouter-compiler-*.jar) java "$(dirname "$0")/../aar-libs/Jetify.java" "$j" "$sup/arouter-compiler.jar"; pp="$pp:$sup/arouter-compiler.jar" ;;
    *) pp="$pp:$j" ;;
  esac
done
javac -nowarn -proc:full -AAROUTER_MODULE_NAME=app -cp "$classes:$cp" -processorpath "${pp#:}" -implicit:none \
  -d "$classes" -s "$gen" "${names[@]}"
echo "arouter.sh: routes of ${#names[@]} classes -> $(ls "$gen"/com/alibaba/android/arouter/routes | tr '\n' ' ')"
