#!/bin/sh
# Stand-in for a CD drive. The program looks for drives as Windows names
# ("E:\", "E:\docs\a.mp3"), relative to its working folder; a Linux machine
# has no such names. This script lays a folder out under those names as
# symlinks, so the program sees the folder as drive LETTER.
#
# Usage: cd-drive.sh SOURCE_FOLDER [WORKING_FOLDER] [LETTER]
#   defaults: WORKING_FOLDER = current folder, LETTER = E
# Makes WORKING_FOLDER/'E:\' -> SOURCE and, for every file and folder below
# SOURCE, e.g. WORKING_FOLDER/'E:\docs\a.mp3' -> SOURCE/docs/a.mp3.
# Re-running replaces the links.
set -e
if [ $# -lt 1 ] || [ ! -d "$1" ]; then
    echo "usage: $0 SOURCE_FOLDER [WORKING_FOLDER] [LETTER]" >&2
    exit 1
fi
src=$(cd "$1" && pwd)
work=${2:-.}
letter=${3:-E}
cd "$work"
ln -sfn "$src" "$letter:\\"
(cd "$src" && find . -mindepth 1) | while IFS= read -r rel; do
    rel=${rel#./}
    name="$letter:\\$(printf '%s' "$rel" | tr '/' '\\')"
    ln -sfn "$src/$rel" "$name"
done
