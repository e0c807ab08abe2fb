#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the aar dependencies that maven-dependency-plugin copied,
# makes R.java and the resource package with Debian's aapt, writes the file that tells Robolectric
# where they are, and makes the certificate that the backend stand-in speaks TLS with.
set -euo pipefail
cd "$(dirname "$0")"
T=target
res=()
packages=()
for scope in main test; do
    dest=$T/classes
    [ $scope = test ] && dest=$T/test-classes
    mkdir -p $dest
    for aar in $T/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $dest
        if [ $scope = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -S res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=hassan.hossam.anim
PROPS

if [ ! -f $T/stub-trust.p12 ]; then
    keytool -genkeypair -alias openload -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=api.openload.co -ext SAN=dns:api.openload.co,dns:backend.example \
        -keystore $T/stub-keys.p12 -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -rfc -alias openload -keystore $T/stub-keys.p12 -storepass changeit -file $T/stub.crt
    keytool -importcert -noprompt -alias openload -file $T/stub.crt \
        -keystore $T/stub-trust.p12 -storetype PKCS12 -storepass changeit
fi
