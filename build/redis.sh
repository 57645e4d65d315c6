#!/usr/bin/env bash
# Starts this machine's Redis on 127.0.0.1, port 6379 (the default of the redis.port setting that the backend
# replacement hands the app), with the password the app's code uses.
set -eu
port=6379
if ! redis-cli -p "$port" -a REDIS_PASSWORD --no-auth-warning ping >/dev/null 2>&1; then
  redis-server --bind 127.0.0.1 --port "$port" --requirepass REDIS_PASSWORD --daemonize yes --save '' --appendonly no >/dev/null
  for _ in $(seq 50); do redis-cli -p "$port" -a REDIS_PASSWORD --no-auth-warning ping >/dev/null 2>&1 && break; sleep 0.1; done
fi
