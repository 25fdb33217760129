#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (and target/test-aars) onto the classpath
# and makes R and target/resources.apk with Debian's aapt from src/main/res and the AARs' res.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
U=$T/aar-unpacked
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r

if [ ! -f $U/.stamp ] || [ -n "$(find $T/aars $T/test-aars -name '*.aar' -newer $U/.stamp)" ]; then
    rm -rf $U
    mkdir -p $U
    for aar in $T/aars/*.aar; do
        d=$U/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'module-info.class' 'META-INF/*.kotlin_module' -d $T/classes
        done
        if [ -d "$d/res" ]; then
            # What aapt1 rejects in newer AARs
            rm -rf "$d"/res/*-v3[0-9]*
            find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
                s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
                s/(<attr[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g;
                s/(<attr)\s+format="[^"]*"([^>]*name="android:)/$1$2/g;
                s/<dimen name="([^"]+)">(-?[0-9.]+%)<\/dimen>/<item format="fraction" type="dimen" name="$1">$2<\/item>/g;
            ' {} +
            find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        fi
    done
    for aar in $T/test-aars/*.aar; do
        [ -f "$T/aars/$(basename "$aar")" ] && continue
        d=$U/test-$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'module-info.class' -d $T/test-classes
    done
    touch $U/.stamp
fi

args=()
packages=com.by.zhangying.adhelper
for d in $U/*/; do
    case "$d" in $U/test-*) continue ;; esac
    [ -d "$d/res" ] && args+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${args[@]}" -I $FRAMEWORK -F $T/resources.apk --extra-packages "$packages"
