#!/usr/bin/env bash
# Maven has no AAR support: this unpacks each AAR's classes onto the class path (test-only AARs
# into test-classes) and runs Debian's aapt, which makes R for the app and for every library
# package, and the resources.ap_ that Robolectric reads.
set -e
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
pkgs=""
res=""
for a in $t/aars-all/*.aar; do
    n=$(basename "$a" .aar)
    d=$t/aar/$n
    out=$t/test-classes
    [ -f $t/aars-main/$n.aar ] && out=$t/classes
    if [ ! -d $d ]; then
        mkdir -p $d
        unzip -qo "$a" -d $d
        [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
        for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
    fi
    [ $out = $t/classes ] || continue
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
    [ -d $d/res ] && res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(echo "${pkgs#:}" | tr : '\n' | sort -u | paste -sd:)" \
    -J $t/generated-sources/r -F $t/resources.ap_
