#!/usr/bin/env python3
"""Rewrites old android.support class names to their AndroidX names in the .class files of a folder.

Maven has no Jetifier: SmartRefreshLayout's kernel (the only version served) and uCrop 2.2.0 (the newest served
release; its later AndroidX releases are not served) are compiled against the old support
library. Usage: python3 build/jetify.py FOLDER (rewrites FOLDER/**/*.class in place).
"""
import os, struct, sys

MAP = [
    ("android/support/annotation/", "androidx/annotation/"),
    ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
    ("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"),
    ("android/support/v4/content/", "androidx/core/content/"),
    ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    ("android/support/v4/view/", "androidx/core/view/"),
    ("android/support/v4/widget/", "androidx/core/widget/"),
    ("android/support/v7/app/", "androidx/appcompat/app/"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
    ("android/support/v7/widget/Toolbar", "androidx/appcompat/widget/Toolbar"),
]


def rewrite(data):
    out = bytearray(data[:10])
    count = struct.unpack(">H", data[8:10])[0]
    i, n, changed = 10, 1, False
    while n < count:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack(">H", data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + ln].decode("utf-8", "surrogateescape")
            for a, b in MAP:
                if a in s:
                    s, changed = s.replace(a, b), True
            b = s.encode("utf-8", "surrogateescape")
            out += bytes([1]) + struct.pack(">H", len(b)) + b
            i += 3 + ln
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
            if tag in (5, 6):
                n += 1
        n += 1
    out += data[i:]
    return bytes(out) if changed else None


for d, _, fs in os.walk(sys.argv[1]):
    for f in fs:
        if f.endswith(".class"):
            p = os.path.join(d, f)
            new = rewrite(open(p, "rb").read())
            if new:
                open(p, "wb").write(new)
