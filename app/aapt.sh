#!/bin/bash
# aapt.sh MANIFEST RES_DIR AARS_DIR GEN_DIR AP_FILE [OWN_EXTRA_PACKAGES (':'-separated)]
# Links the app's res with every unpacked AAR's res (AARS_DIR/NNN-*/res, NNN = Maven order, first wins)
# against the API 29 framework-res.apk into AP_FILE. R.java with final ids goes to GEN_DIR for the app
# package and OWN_EXTRA_PACKAGES (full copies, via --extra-packages); each AAR package gets an R.java
# holding only the symbols listed in its R.txt (as AGP does), with the app's final values.
set -euo pipefail
manifest=$1 res=$2 aars=$3 gen=$4 ap=$5 own=${6:-}
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "aapt.sh: needs 'apt-get install aapt android-framework-res'" >&2; exit 1; }
rm -rf "$gen"; mkdir -p "$gen/.txt" "$(dirname "$ap")"
args=(-S "$res")
declare -A rtxt   # AAR package -> its R.txt files
for d in "$aars"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -s "$d/R.txt" ] && rtxt[$p]="${rtxt[$p]:-} $d/R.txt"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" -I "$framework" "${args[@]}" \
  -J "$gen" ${own:+--extra-packages "$own"} --output-text-symbols "$gen/.txt" -F "$ap"
for p in "${!rtxt[@]}"; do
  mkdir -p "$gen/${p//.//}"
  awk -v pkg="$p" '
    FNR == NR { k = $2 " " $3
                if ($1 == "int[]") { v = $0; sub(/^[^{]*\{/, "", v); sub(/\}.*$/, "", v); arr[k] = v } else val[k] = $4
                next }
    { k = $2 " " $3; if (k in done) next; done[k] = 1
      if (!(k in val) && !(k in arr)) { miss++; next }
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] ($1 == "int[]" ? "    public static final int[] " $3 " = {" arr[k] "};\n" \
                                         : "    public static final int " $3 " = " val[k] ";\n") }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}"
          if (miss) print "aapt.sh: " miss " symbols of " pkg " R.txt not in the app table" > "/dev/stderr" }
  ' "$gen/.txt/R.txt" ${rtxt[$p]} > "$gen/${p//.//}/R.java"
done
rm -rf "$gen/.txt"
echo "aapt.sh: R.java for the app, ${own:-no own extra packages} and ${#rtxt[@]} AAR packages -> $gen; resources -> $ap"
