#!/usr/bin/env bash
# Stand-in for Amazon Cognito: installs cognito-local when it is missing, starts it (stubs/cognito.js) in a fresh
# scratch folder, stubs/.data, waits until it answers, runs the command it is given against it, then stops it and
# exits with that command's status. With no command it serves until stopped.
set -u
stubs=$(cd "$(dirname "$0")" && pwd)
[ -d "$stubs/node_modules/cognito-local" ] || npm ci --prefix "$stubs" --no-audit --no-fund >&2 || exit 1
export COGNITO_LOCAL_DIR="$stubs/.data"
rm -rf "$COGNITO_LOCAL_DIR" && mkdir -p "$COGNITO_LOCAL_DIR"
(cd "$COGNITO_LOCAL_DIR" && exec node "$stubs/cognito.js") > "$COGNITO_LOCAL_DIR/log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
for _ in $(seq 60); do curl -sf http://localhost:9229/health > /dev/null && break; sleep 0.5; done
curl -sf http://localhost:9229/health > /dev/null || { cat "$COGNITO_LOCAL_DIR/log" >&2; exit 1; }
export AWS_ACCESS_KEY_ID=local AWS_SECRET_ACCESS_KEY=local AWS_EC2_METADATA_DISABLED=true
if [ $# -eq 0 ]; then wait $pid; else "$@"; fi
