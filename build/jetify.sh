#!/usr/bin/env bash
# Called by android-resources.sh for each freshly unpacked AAR: a pre-AndroidX library named below is rewritten to
# AndroidX by the jetifier (jars copied to <target>/jetifier by the pom) and unpacked again over its folder.
# usage: jetify.sh <aar file> <unpack folder> <jetifier jar folder>
set -euo pipefail
case "$1" in
  */com/github/amlcurran/showcaseview/*|*/uk/co/chrisjenx/calligraphy/*) ;;
  *) exit 0;;
esac
out="$2.jetified.aar"; rm -f "$out"
java -cp "$(ls "$3"/*.jar | tr '\n' ':')" "$(dirname "$0")/Jetify.java" "$1" "$out" >/dev/null
(cd "$2" && unzip -qo "$out"); rm -f "$out"
