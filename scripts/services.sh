#!/usr/bin/env bash
# Installs MariaDB and Redis from Debian's packages where missing, starts both on localhost and creates database `ms`
# with the user application.yml names. Safe to run again.
set -euo pipefail

SUDO=""
[ "$(id -u)" -eq 0 ] || SUDO="sudo"

if ! command -v mariadbd >/dev/null 2>&1 || ! command -v redis-server >/dev/null 2>&1; then
    $SUDO apt-get update -qq
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq mariadb-server redis-server >/dev/null
fi

if ! redis-cli -h localhost ping >/dev/null 2>&1; then
    $SUDO redis-server --bind 127.0.0.1 --port 6379 --save "" --dir /tmp --daemonize yes >/dev/null
fi

if ! $SUDO mariadb-admin ping >/dev/null 2>&1; then
    $SUDO mkdir -p /run/mysqld
    $SUDO chown mysql:mysql /run/mysqld
    $SUDO sh -c 'nohup mariadbd-safe --user=mysql --bind-address=127.0.0.1 >/dev/null 2>&1 &'
fi

for _ in $(seq 1 60); do
    if $SUDO mariadb-admin ping >/dev/null 2>&1 && redis-cli -h localhost ping >/dev/null 2>&1; then
        break
    fi
    sleep 1
done

$SUDO mariadb -e "CREATE DATABASE IF NOT EXISTS ms CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
CREATE USER IF NOT EXISTS 'ms'@'localhost' IDENTIFIED BY 'ms';
GRANT ALL PRIVILEGES ON ms.* TO 'ms'@'localhost';
FLUSH PRIVILEGES;"
echo "MariaDB and Redis are up."
