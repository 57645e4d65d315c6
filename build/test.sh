#!/usr/bin/env bash
# Builds the app and runs its tests (Redis started first).
set -eu
cd "$(dirname "$0")/.."
bash build/redis.sh
mvn -B -ntp test
