#!/bin/sh
# Run by Maven before compiling: unpacks the AARs that it copied into target/dependency (their
# classes into target/classes, on javac's class path) and makes R.java and target/app.apk with aapt.
set -e
cd target
mkdir -p aar classes generated-sources/r
res=""
packages=""
for aar in dependency/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
    # androidx core and coordinatorlayout define the support library's attributes again.
    case "$dir" in aar/core-1.*|aar/coordinatorlayout-1.*) continue ;; esac
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
done
aapt p -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.apk \
    --extra-packages "$packages"
