#!/usr/bin/env bash
# Fixed-point loop for the pending list: compile; put every source file that has a compile error on
# build/pending-sources.txt; repeat until the rest compiles.
# Usage: bash tools/fixpoint.sh [--retry FILE...]   --retry first takes the named files (all pending files
# when none is named) off the list, to see which of them compile now.
set -u
cd "$(dirname "$0")/.."
list=build/pending-sources.txt
if [ "${1:-}" = "--retry" ]; then
  shift
  if [ $# -eq 0 ]; then : > $list; else grep -vxF -f <(printf '%s\n' "$@") $list > $list.tmp; mv $list.tmp $list; fi
fi
for i in $(seq 1 60); do
  mvn -B -o -q compile > target/fixpoint.log 2>&1 && { echo "[fixpoint] compiles after $i round(s); $(grep -c . $list) pending"; exit 0; }
  bad=$(grep -oE '(file://)?[^ :]*target/active-sources/[^ :]+\.(kt|java)' target/fixpoint.log | sed -E 's#^(file://)?.*target/active-sources/#src/main/java/#' | sort -u)
  if [ -z "$bad" ]; then echo "[fixpoint] build fails with no file to blame:"; grep -E 'ERROR' target/fixpoint.log | head -20; exit 1; fi
  n=$(printf '%s\n' "$bad" | grep -c .)
  { cat $list; printf '%s\n' "$bad"; } | grep . | sort -u > $list.tmp && mv $list.tmp $list
  echo "[fixpoint] round $i: $n file(s) with errors pending"
done
