#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: puts the classes of the AARs that Maven copied to target/aars
# (main) and target/test-aars (test only) on the class paths (target/classes, target/test-classes),
# then compiles the app's res/ with every AAR's res through Debian's aapt into R.java and target/resources.ap_,
# and writes the config that Robolectric reads to find them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

unpack() { # unpack <aar> <class output folder>
    local aar=$1 out=$2 dir="$T/aar-unpacked/$(basename "$1" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    # installreferrer 2.2 ships an obfuscated annotation a.a.a (only ever used as an annotation); the type
    # would hide the SendOTP SDK's package a.a.a.a from javac, so it is left off the class path.
    rm -f "$out/a/a/a.class"
    true
}

RES_ARGS=() PACKAGES=()
for aar in "$T"/aars/*.aar; do
    unpack "$aar" "$T/classes"
    dir="$T/aar-unpacked/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 does not take some forms that newer AARs use: rewrite them.
        find "$dir/res" -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#"@id/#"@+id/#g' {} +
        find "$dir/res" -path '*values*' -name '*.xml' -exec perl -0pi -e \
            's{(<declare-styleable\b.*?</declare-styleable>)}{my $s=$1; $s=~s/<attr format="[^"]*" (name="android:)/<attr $1/g; $s=~s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $s}gse' {} +
        RES_ARGS+=(-S "$dir/res")
    fi
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$T"/test-aars/*.aar; do
    [ -f "$aar" ] && unpack "$aar" "$T/test-classes"
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" \
    -F "$T/resources.ap_"

ABS=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$ABS/$T/resources.ap_
android_merged_manifest=$ABS/src/main/AndroidManifest.xml
android_merged_resources=$ABS/src/main/res
android_merged_assets=$ABS/src/main/assets
android_custom_package=in.galtario.preparation
PROPS
