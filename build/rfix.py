#!/usr/bin/env python3
"""Puts android:lStar back into the R classes that aapt writes (target/r).

Debian's aapt 1 reads an Android 10 framework, which lacks android:lStar (API 31), so build/fixres.pl drops it from
androidx.core's ColorStateListItem styleable; androidx.core's code still reads R.styleable.ColorStateListItem_android_lStar.
This adds the attribute's id (that of the SDK the app runs on) to each ColorStateListItem array, in sorted place, and
the index field, shifting the indexes after it.
"""
import glob, re, sys

LSTAR = 0x01010647  # android.R.attr.lStar
root = sys.argv[1] if len(sys.argv) > 1 else 'target/r'
for path in glob.glob(root + '/**/R.java', recursive=True):
    src = open(path).read()
    m = re.search(r'(public static final int\[\] ColorStateListItem = \{)([^}]*)(\};)', src)
    if not m or 'ColorStateListItem_android_lStar' in src:
        continue
    ids = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
    pos = sum(1 for v in ids if v < LSTAR)
    ids.insert(pos, LSTAR)
    src = src[:m.start(2)] + '\n            ' + ', '.join('0x%08x' % v for v in ids) + '\n        ' + src[m.end(2):]
    src = re.sub(r'(public static final int ColorStateListItem_\w+ = )(\d+);',
                 lambda f: f.group(1) + str(int(f.group(2)) + (1 if int(f.group(2)) >= pos else 0)) + ';', src)
    src = src.replace(m.group(1), '/** android:lStar, put back by build/rfix.py. */\n        public static final int '
                      'ColorStateListItem_android_lStar = %d;\n        %s' % (pos, m.group(1)), 1)
    open(path, 'w').write(src)
