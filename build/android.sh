#!/bin/bash
# Android part of the build, run by Maven (generate-sources) from the project folder:
# unpacks the support library AARs (their classes onto the class path, their resources for aapt),
# makes R for every package with Debian's aapt, one resource APK per program for Robolectric,
# the Robolectric config of each program, and the certificate of the stand-in server (stubs/server),
# which names every host of stubs/hosts and is also the trust store of the test and start JVMs.
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
resdirs=() ; packages=(com.zenbedor.myanmarprguide com.zenbedor.mymasterchef)
for aar in $T/aar/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    case $(basename "$dir") in androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d $out; fi
    done
    if [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ]; then resdirs+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=($(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2))
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
common=(package -f --auto-add-overlay --no-version-vectors -I "$FRAMEWORK" -S src/main/res "${resdirs[@]}" -A src/main/assets)
aapt "${common[@]}" -m -J $T/generated-sources/r --extra-packages "$extra" \
    -M src/main/mymasterchefmm/AndroidManifest.xml -F $T/mymasterchefmm.ap_
aapt "${common[@]}" -M src/main/myanmarprguide/AndroidManifest.xml -F $T/myanmarprguide.ap_
for program in mymasterchefmm myanmarprguide; do
    mkdir -p $T/robolectric/$program/com/android/tools
    cat > $T/robolectric/$program/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/$program/AndroidManifest.xml
android_resource_apk=$PWD/$T/$program.ap_
android_custom_package=com.zenbedor.$program
PROPS
done
if [ ! -f $T/site.p12 ]; then
    keytool -genkeypair -alias site -keyalg RSA -keysize 2048 -validity 3650 -dname CN=site.example \
        -ext "SAN=$(awk '!/^#/ { for (i = 2; i <= NF; i++) print "dns:" $i }' stubs/hosts | paste -sd,)" \
        -keystore $T/site.p12 -storetype PKCS12 -storepass stubsite -keypass stubsite 2>/dev/null
fi
