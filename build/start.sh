#!/usr/bin/env bash
# Starts Redis and the backend replacement, then the app under Robolectric (see README, "Start").
set -eu
cd "$(dirname "$0")/.."
bash build/redis.sh
mvn -q -B test-compile exec:exec@start
