#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied to target/aars by maven-dependency-plugin), puts their classes into
# target/classes and compiles the app's resources with the libraries' ones through Debian's aapt:
# R.java for com.dorvalia.weight, com.dorvalia.common and each library with resources, and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r"
RES_ARGS=()
PKGS="com.dorvalia.common"
for aar in "$T"/aars/*.aar; do
    d="$T/aar-x/$(basename "$aar" .aar)"
    mkdir -p "$d"
    (cd "$d" && jar xf "$OLDPWD/$aar")
    if [ -f "$d/classes.jar" ]; then (cd "$T/classes" && jar xf "$OLDPWD/$d/classes.jar"); fi
    for lib in "$d"/libs/*.jar; do [ -f "$lib" ] && (cd "$T/classes" && jar xf "$OLDPWD/$lib"); done
    if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
        # aapt v1 rejects <id name=".."/> inside values files
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        RES_ARGS+=(-S "$d/res")
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$PKGS" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
