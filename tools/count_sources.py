#!/usr/bin/env python3
"""Counts the first commit's .kt/.java files that the build compiles (present in target/staged/java) and those left out."""
import os, subprocess

first = subprocess.check_output(['git', 'rev-list', '--max-parents=0', 'HEAD']).decode().split()[-1]
files = [p for p in subprocess.check_output(['git', 'ls-tree', '-r', '--name-only', first, 'src/main/java']).decode().split()
         if p.endswith(('.kt', '.java'))]
staged = 'target/staged/java'
compiled = sum(os.path.exists(os.path.join(staged, p[len('src/main/java/'):])) for p in files)
gone = sum(not os.path.exists(p) for p in files)
print(f'first-commit sources: {len(files)}; compiled: {compiled}; left out: {len(files) - compiled - gone}; '
      f'merged into other files: {gone}')
