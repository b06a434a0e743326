#!/bin/bash
# sources.sh SRC README OUT
# Copies the app's sources SRC into OUT, leaving out each path (file or folder, relative to the
# repo's root) that README's section "## Out of the build" names in backquotes at the start of a line.
set -euo pipefail
src=$1 readme=$2 out=$3
rm -rf "$out"; mkdir -p "$out"
cp -r "$src"/. "$out"/
n=0
while read -r p; do
  rel=${p#src/main/java/}
  [ -e "$out/$rel" ] || { echo "sources.sh: README names $p, which is not in $src" >&2; exit 1; }
  rm -rf "${out:?}/$rel"; n=$((n+1))
done < <(sed -n '/^## Out of the build/,/^## /p' "$readme" | sed -n 's/^- `\(src\/main\/java\/[^`]*\)`.*/\1/p')
echo "sources.sh: $(find "$out" -name '*.java' -o -name '*.kt' | wc -l) source files -> $out ($n paths left out)"
