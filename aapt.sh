#!/usr/bin/env bash
# Maven's part of an Android build: unpacks the AARs that Maven copied to target/aar, puts their
# classes on the class path (target/classes) and links the app's and their resources with Debian's
# aapt into R.java and the resource apk that Robolectric loads (see test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
t=target
res=()
pkgs=()
for aar in $t/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes
    if [ -d "$dir/res" ]; then
        # aapt 1 reads no <id name=".."/> in values
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
    fi
    [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
