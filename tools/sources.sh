#!/usr/bin/env bash
# Gathers the folders listed in app/pom.xml into one source tree for the single compilation.
# usage: sources.sh ROOT SRCOUT ITEM...   ITEM = a folder (relative to ROOT) whose src/main/{java,kotlin}
#        files are linked into SRCOUT, or !path = a file of such a folder left out (a duplicate copy).
# Writes SRCOUT/../build-lists/{res,assets,rpackages}.txt for android-res.sh.
set -euo pipefail
ROOT=$1 SRCOUT=$2; shift 2
LISTS=$(dirname "$SRCOUT")/build-lists
rm -rf "$SRCOUT" "$LISTS"; mkdir -p "$SRCOUT" "$LISTS"
declare -A skip=(); folders=()
for a in "$@"; do case "$a" in '!'*) skip["${a#!}"]=1;; *) folders+=("$a");; esac; done
: > "$LISTS/res.txt"; : > "$LISTS/assets.txt"; : > "$LISTS/files.txt"
for f in "${folders[@]}"; do
  for s in java kotlin; do
    d="$ROOT/$f/src/main/$s"; [ -d "$d" ] || continue
    while IFS= read -r -d '' p; do
      rel=${p#"$d/"}
      [ -n "${skip[$f/src/main/$s/$rel]:-}" ] && continue
      if [ -e "$SRCOUT/$rel" ]; then echo "sources: $f/src/main/$s/$rel duplicates $(readlink "$SRCOUT/$rel")" >&2; exit 1; fi
      mkdir -p "$(dirname "$SRCOUT/$rel")"; ln -s "$p" "$SRCOUT/$rel"; echo "$p" >> "$LISTS/files.txt"
    done < <(find "$d" -type f \( -name '*.java' -o -name '*.kt' \) -print0)
  done
  [ -d "$ROOT/$f/src/main/res" ] && echo "$ROOT/$f/src/main/res" >> "$LISTS/res.txt"
  [ -d "$ROOT/$f/src/main/assets" ] && echo "$ROOT/$f/src/main/assets" >> "$LISTS/assets.txt"
done
# R packages: imported ones, and the own package of files that use R without importing it
python3 - "$LISTS" <<'P'
import re, sys
lists = sys.argv[1]; pk = set()
for p in open(lists + '/files.txt').read().split('\n'):
    if not p: continue
    s = open(p, encoding='utf-8', errors='replace').read()
    imp = re.findall(r'^\s*import\s+([\w.]+)\.R(?:\.\w+)?\s*;?\s*$', s, re.M)
    pk.update(imp)
    # fully qualified uses (pkg.R.id.x) in code that can't import that R
    pk.update(q for q in re.findall(r'(?<![\w.])((?:[a-z]\w*\.)+[a-z]\w*)\.R\.[a-z]+\.\w', s) if q != 'android')
    own = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
    body = re.sub(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\])*"', '', s, flags=re.S)
    if own and re.search(r'(?<![\w.])R\.(id|layout|string|drawable|color|dimen|style|styleable|attr|array|mipmap|raw|anim|integer|bool|xml|plurals|menu|font|interpolator|animator|fraction)\b', body) \
       and not re.search(r'^\s*import\s+[\w.]+\.R\s*;?\s*$', s, re.M):
        pk.add(own.group(1))
open(lists + '/rpackages.txt', 'w').write('\n'.join(sorted(pk)) + '\n')
P
echo "sources: ${#folders[@]} folders, $(wc -l < "$LISTS/files.txt") files, $(wc -l < "$LISTS/rpackages.txt") R packages"
