#!/bin/bash
# Run by Maven (pom.xml): unpacks the AARs copied into target/aar, their classes into target/classes
# (test-classes for test scope), and compiles the resources with Debian's aapt into R and target/resources.ap_.
set -e
cd target
for scope in main test; do
  out=classes; [ $scope = test ] && out=test-classes
  mkdir -p $out
  for aar in aar/$scope/*.aar; do
    rm -rf ${aar%.aar}; unzip -qo $aar -d ${aar%.aar}
    [ ! -f ${aar%.aar}/classes.jar ] || unzip -qo ${aar%.aar}/classes.jar -d $out
  done
done
res=(); pkgs=()
for d in aar/main/*/; do
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  case $d in *savedstate*|*lifecycle*) continue;; esac # their <id name=…/> fails in aapt1; ids stand in src/main/res
  [ ! -d $d/res ] || res+=(-S $d/res)
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res "${res[@]}" --extra-packages $(IFS=:; echo "${pkgs[*]}") -J generated-sources/r -F resources.ap_
