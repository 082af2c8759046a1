#!/usr/bin/env python3
"""Generate placeholder Android resources for src/main/res (adds only what is missing, never overwrites).

Only ADDS: existing files are never touched, existing resource entries are never
redefined.  New value entries go into new files (values/<kind>.xml, or
values/<kind>_genN.xml if that name is taken).  Re-run after code changes:

    python3 build/resgen/gen.py            # generate
    python3 build/resgen/gen.py --dry-run  # report only

Run it after code starts using new R names; then rebuild.
"""
import os, re, sys, glob, zlib, struct, hashlib, zipfile, json, colorsys
from collections import defaultdict, OrderedDict
from xml.sax.saxutils import escape as xesc

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import parse_r

ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
SRC = ROOT + '/src/main/java'
RES = os.environ.get('RESGEN_RES', ROOT + '/src/main/res')
AARS = ROOT + '/target/aars'
DRY = '--dry-run' in sys.argv
LOG = []


def log(*a):
    s = ' '.join(str(x) for x in a)
    LOG.append(s)
    print(s)


# ----------------------------------------------------------------------------
# source reading
# ----------------------------------------------------------------------------
TOKEN_RE = re.compile(r'"""[\s\S]*?"""|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'|//[^\n]*|/\*[\s\S]*?\*/')


def blank(s):
    return re.sub(r'[^\n]', ' ', s)


def strip_code(t):
    """Return (no_comments, no_comments_no_strings), both position-preserving."""
    nc = []
    ns = []
    last = 0
    for m in TOKEN_RE.finditer(t):
        nc.append(t[last:m.start()]); ns.append(t[last:m.start()])
        tok = m.group(0)
        if tok.startswith('//') or tok.startswith('/*'):
            nc.append(blank(tok)); ns.append(blank(tok))
        else:
            nc.append(tok)
            q = tok[0] if not tok.startswith('"""') else '"""'
            ns.append(q + blank(tok[len(q):len(tok) - len(q)]) + q if len(tok) >= 2 * len(q) else blank(tok))
        last = m.end()
    nc.append(t[last:]); ns.append(t[last:])
    return ''.join(nc), ''.join(ns)


RREF = re.compile(r'(?<![\w.])((?:[a-z_][\w]*\.)*)R\.([a-z]+)\.([A-Za-z_]\w*)')
RREF3 = re.compile(r'(?<![\w])R\.([a-z]+)\.([A-Za-z_]\w*)')
RREF2 = re.compile(r'(?<![\w])((?:[a-z_][\w]*\.)*)R\.([a-z]+)\.([A-Za-z_]\w*)')


def r_refs(text):
    """Yield (type, name, pos) for R.type.name not preceded by 'android.'."""
    for m in RREF3.finditer(text):
        p = m.start()
        q = re.search(r'((?:[a-z_][\w]*\.)*)$', text[max(0, p - 120):p]).group(1)
        if q == 'android.' or q.endswith('.android.'):
            continue
        s = p - len(q)
        if s > 0 and (text[s - 1] == '.' or text[s - 1].isalnum() or text[s - 1] == '_'):
            continue
        yield m.group(1), m.group(2), p


class SrcFile:
    def __init__(self, path):
        self.path = path
        self.rel = os.path.relpath(path, SRC)
        self.kt = path.endswith('.kt')
        self.raw = open(path, encoding='utf-8', errors='replace').read()
        self.nc, self.ns = strip_code(self.raw)
        m = re.search(r'^\s*package\s+([\w.]+)', self.nc, re.M)
        self.pkg = m.group(1) if m else ''
        self.imports = {}
        self.wild = []
        for m in re.finditer(r'^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?(?:\s+as\s+(\w+))?\s*;?', self.nc, re.M):
            if m.group(2):
                self.wild.append(m.group(1))
            else:
                fq = m.group(1)
                self.imports[m.group(3) or fq.rsplit('.', 1)[-1]] = fq
        base = os.path.basename(path).rsplit('.', 1)[0]
        self.clsname = base
        self.refs_all = list(r_refs(self.raw))       # including comments
        self.refs = list(r_refs(self.ns))            # code only


def list_sources():
    out = []
    rset = set(os.path.abspath(p) for p in parse_r.RFILES)
    for dp, dn, fn in os.walk(SRC):
        for f in fn:
            if f.endswith('.java') or f.endswith('.kt'):
                p = os.path.abspath(os.path.join(dp, f))
                if p in rset or re.match(r'R(\.\d+)?\.java$', f) and re.search(r'^\s*public\s+final\s+class\s+R\b', open(p, errors='replace').read(), re.M):
                    continue
                out.append(p)
    return sorted(out)


# ----------------------------------------------------------------------------
# helpers: names, colours, png
# ----------------------------------------------------------------------------
def words(name):
    s = re.sub(r'([a-z0-9])([A-Z])', r'\1 \2', name)
    s = re.sub(r'([A-Z]+)([A-Z][a-z])', r'\1 \2', s)
    s = s.replace('_', ' ').replace('.', ' ')
    s = re.sub(r'\s+', ' ', s).strip()
    if not s:
        s = name
    return s[0].upper() + s[1:]


def hsh(name, salt=''):
    return int(hashlib.md5((salt + name).encode()).hexdigest(), 16)


def hashed_rgb(name, light=None):
    h = hsh(name)
    hue = (h % 360) / 360.0
    sat = 0.45 + ((h >> 9) % 40) / 100.0
    if light is None:
        lig = 0.35 + ((h >> 17) % 30) / 100.0
    else:
        lig = light
    r, g, b = colorsys.hls_to_rgb(hue, lig, sat)
    return int(r * 255), int(g * 255), int(b * 255)


def png_bytes(w, h, rgba):
    raw = b''.join(b'\x00' + bytes(rgba) * w for _ in range(h))
    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


NAMED_COLORS = OrderedDict([
    ('transparent', '#00000000'), ('translucent', '#80000000'), ('white', '#FFFFFF'), ('black', '#000000'),
    ('red', '#F44336'), ('green', '#4CAF50'), ('blue', '#2196F3'), ('yellow', '#FFEB3B'),
    ('orange', '#FF9800'), ('purple', '#9C27B0'), ('pink', '#E91E63'), ('gray', '#9E9E9E'),
    ('grey', '#9E9E9E'), ('cyan', '#00BCD4'), ('brown', '#795548'), ('gold', '#FFC107'),
    ('golden', '#FFC107'), ('violet', '#7E57C2'), ('navy', '#1A237E'), ('teal', '#009688'),
    ('silver', '#BDBDBD'), ('magenta', '#FF00FF'), ('lime', '#CDDC39'), ('indigo', '#3F51B5'),
])


def color_value(name):
    low = name.lower()
    toks = [t for t in re.split(r'[_\W]+|(?<=[a-z])(?=[A-Z])', name) if t]
    ltoks = [t.lower() for t in toks]
    # explicit hex
    for t in ltoks:
        if re.fullmatch(r'[0-9a-f]{8}', t) and re.search(r'\d', t):
            return '#' + t.upper()
        if re.fullmatch(r'[0-9a-f]{6}', t) and re.search(r'\d', t):
            return '#' + t.upper()
    for t in ltoks:
        if re.fullmatch(r'[0-9a-f]{3}', t) and re.search(r'\d', t) and not re.fullmatch(r'\d{1,3}', t):
            return '#' + ''.join(c * 2 for c in t.upper())
    for t in ltoks:
        if re.fullmatch(r'\d{3}', t) and len(set(t)) == 1:   # 333, 999
            return '#' + (t * 2)
    m = re.search(r'(?:^|_)(?:c|color|col|clr)_?([0-9a-fA-F]{6}|[0-9a-fA-F]{8})(?:_|$)', name)
    if m:
        return '#' + m.group(1).upper()
    # named colour (+ optional alpha percentage); "transparent" only when no other colour is named
    has_transparent = any('transparent' in t or 'translucent' in t for t in ltoks)
    for i, t in enumerate(ltoks):
        for cname, val in NAMED_COLORS.items():
            if cname in ('transparent', 'translucent') and any(c in ' '.join(ltoks) for c in list(NAMED_COLORS)[2:]):
                continue
            if t == cname or (t.endswith(cname) and len(t) - len(cname) <= 6 and cname not in ('red',)) or (t.startswith(cname) and t[len(cname):].isdigit()):
                base = val
                alpha = None
                rest = t[len(cname):] if t.startswith(cname) else ''
                if rest.isdigit():
                    alpha = int(rest)
                elif i + 1 < len(ltoks) and ltoks[i + 1].isdigit():
                    alpha = int(ltoks[i + 1])
                if cname in ('gray', 'grey') and ('light' in low):
                    base = '#D0D0D0'
                if cname in ('gray', 'grey') and ('dark' in low or 'deep' in low):
                    base = '#616161'
                if cname == 'transparent':
                    return base
                if alpha is None and has_transparent and len(base) == 7:
                    alpha = 50
                if alpha is not None and 0 < alpha < 100 and len(base) == 7:
                    return '#%02X%s' % (round(alpha * 255 / 100), base[1:])
                return base
    # hashed, readable depending on role
    if re.search(r'text|txt|font|title|word', low):
        lig = 0.25
    elif re.search(r'bg|background|back|page|window', low):
        lig = 0.92
    elif re.search(r'line|divider|split|border|stroke', low):
        lig = 0.80
    else:
        lig = None
    return '#%02X%02X%02X' % hashed_rgb(name, lig)


def dimen_value(name):
    n = name
    neg = n.startswith('_') or n.startswith('neg_') or n.startswith('minus_')
    m = re.search(r'(?:^|_)(dp|dip|sp|px)_?(\d+)(?:_(\d+))?$', n)
    if m:
        unit = 'dp' if m.group(1) in ('dp', 'dip', 'px') else 'sp'
        num = m.group(2) + ('.' + m.group(3) if m.group(3) else '')
        return ('-' if neg else '') + num + unit
    m = re.search(r'(\d+)(?:_(\d+))?_?(dp|dip|sp|px)$', n)
    if m:
        unit = 'sp' if m.group(3) == 'sp' else 'dp'
        return ('-' if neg else '') + m.group(1) + ('.' + m.group(2) if m.group(2) else '') + unit
    m = re.search(r'(?:^|_)(\d+)(?:_(\d+))?$', n)
    if m:
        unit = 'sp' if re.search(r'text|font|sp\b|size', n, re.I) and not re.search(r'width|height|icon|img|image', n, re.I) else 'dp'
        return m.group(1) + ('.' + m.group(2) if m.group(2) else '') + unit
    if re.search(r'text_?size|font', n, re.I):
        return '14sp'
    if re.search(r'(?:^|_)(h|height)$|height', n, re.I):
        return '48dp'
    if re.search(r'(?:^|_)(w|width)$|width', n, re.I):
        return '48dp'
    if re.search(r'margin|padding|spacing|space', n, re.I):
        return '8dp'
    return '8dp'


def aapt_string(s):
    s = s.replace('\\', '\\\\').replace("'", "\\'").replace('"', '\\"')
    s = s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;')
    if s[:1] in ('@', '?'):
        s = '\\' + s
    return s


# ----------------------------------------------------------------------------
# AAR resources (names already provided by libraries)
# ----------------------------------------------------------------------------
def jname(n):
    return n.replace('.', '_').replace('-', '_')


AAR_VALUE_IDS = set()
AAR_AT_IDS = set()   # ids referenced as "@id/x" in library XML files (aapt 1 needs them defined up front)


def load_aar_index():
    """Return (defs: {(type, javaname): resname}, attr_formats: {name: format})."""
    defs = {}
    fmts = {}
    if not os.path.isdir(AARS):
        log('WARNING: no AARs at', AARS, '- library resources unknown')
        return defs, fmts
    for a in sorted(glob.glob(AARS + '/*.aar')):
        try:
            z = zipfile.ZipFile(a)
        except Exception:
            continue
        for n in z.namelist():
            if not n.startswith('res/') or n.endswith('/'):
                continue
            parts = n.split('/')
            if len(parts) != 3:
                continue
            d, f = parts[1], parts[2]
            typ = d.split('-')[0]
            if typ == 'values':
                try:
                    x = z.read(n).decode('utf-8', 'replace')
                except Exception:
                    continue
                x = re.sub(r'<!--[\s\S]*?-->', '', x)
                for m in re.finditer(r'<(\w[\w-]*)\b([^>]*?)(/?)>', x):
                    tag, attrs = m.group(1), m.group(2)
                    nm = re.search(r'\bname="([^"]+)"', attrs)
                    if not nm:
                        continue
                    nm = nm.group(1)
                    if tag == 'item':
                        t = re.search(r'\btype="([^"]+)"', attrs)
                        if not t:
                            continue          # style item
                        t = t.group(1)
                    elif tag in ('string-array', 'integer-array', 'array'):
                        t = 'array'
                    elif tag == 'declare-styleable':
                        t = 'styleable'
                    elif tag == 'eat-comment' or tag in ('resources', 'skip', 'public', 'flag', 'enum', 'java-symbol', 'add-resource'):
                        continue
                    else:
                        t = tag
                    if t == 'attr':
                        if nm.startswith('android:'):
                            continue
                        fm = re.search(r'\bformat="([^"]+)"', attrs)
                        if fm:
                            fmts.setdefault(nm, fm.group(1))
                    defs.setdefault((t, jname(nm)), nm)
                    if t == 'id':
                        AAR_VALUE_IDS.add(jname(nm))
            else:
                nm = f.split('.')[0]
                defs.setdefault((typ, jname(nm)), nm)
                # ids declared inside library layouts/menus
                if f.endswith('.xml'):
                    try:
                        x = z.read(n).decode('utf-8', 'replace')
                        for mm in re.finditer(r'"@\+id/([\w.]+)"', x):
                            defs.setdefault(('id', jname(mm.group(1))), mm.group(1))
                        for mm in re.finditer(r'"@id/([\w.]+)"', x):
                            AAR_AT_IDS.add(mm.group(1))
                    except Exception:
                        pass
    return defs, fmts


# ----------------------------------------------------------------------------
# existing resources in src/main/res
# ----------------------------------------------------------------------------
EX_VALUE_IDS = set()
EX_LAYOUT_IDS = set()


def load_existing():
    """{(type, javaname): resname}, plus set of existing file paths, and existing public pins."""
    defs = {}
    pins = {}
    files = set()
    if not os.path.isdir(RES):
        return defs, pins, files
    for d in sorted(os.listdir(RES)):
        dp = os.path.join(RES, d)
        if not os.path.isdir(dp):
            continue
        typ = d.split('-')[0]
        for f in sorted(os.listdir(dp)):
            files.add(os.path.join(d, f))
            if typ == 'values':
                x = open(os.path.join(dp, f), encoding='utf-8', errors='replace').read()
                x = re.sub(r'<!--[\s\S]*?-->', '', x)
                for m in re.finditer(r'<(\w[\w-]*)\b([^>]*?)(/?)>', x):
                    tag, attrs = m.group(1), m.group(2)
                    nm = re.search(r'\bname="([^"]+)"', attrs)
                    if not nm:
                        continue
                    nm = nm.group(1)
                    if tag == 'public':
                        t = re.search(r'\btype="([^"]+)"', attrs).group(1)
                        i = re.search(r'\bid="([^"]+)"', attrs)
                        pins[(t, jname(nm))] = int(i.group(1), 16) if i else None
                        continue
                    if tag == 'item':
                        t = re.search(r'\btype="([^"]+)"', attrs)
                        if not t:
                            continue
                        t = t.group(1)
                    elif tag in ('string-array', 'integer-array', 'array'):
                        t = 'array'
                    elif tag == 'declare-styleable':
                        t = 'styleable'
                    elif tag in ('resources', 'skip', 'flag', 'enum', 'eat-comment'):
                        continue
                    else:
                        t = tag
                    defs.setdefault((t, jname(nm)), nm)
                    if t == 'id':
                        EX_VALUE_IDS.add(jname(nm))
            else:
                nm = f.split('.')[0]
                defs.setdefault((typ, jname(nm)), nm)
                if typ in ('layout', 'menu'):
                    x = open(os.path.join(dp, f), encoding='utf-8', errors='replace').read()
                    for mm in re.finditer(r'"@\+id/([\w.]+)"', x):
                        defs.setdefault(('id', jname(mm.group(1))), mm.group(1))
                        EX_LAYOUT_IDS.add(jname(mm.group(1)))
    return defs, pins, files


# ----------------------------------------------------------------------------
# view class resolution
# ----------------------------------------------------------------------------
ANDROID_WIDGETS = set('''AbsoluteLayout ActionMenuView AdapterViewFlipper AnalogClock AutoCompleteTextView Button
CalendarView CheckBox CheckedTextView Chronometer DatePicker DialerFilter DigitalClock EditText ExpandableListView
FrameLayout Gallery GridLayout GridView HorizontalScrollView ImageButton ImageSwitcher ImageView LinearLayout ListView
MediaController MultiAutoCompleteTextView NumberPicker ProgressBar QuickContactBadge RadioButton RadioGroup RatingBar
RelativeLayout ScrollView SearchView SeekBar SlidingDrawer Space Spinner StackView Switch TabHost TabWidget TableLayout
TableRow TextClock TextSwitcher TextView TimePicker ToggleButton Toolbar TwoLineListItem VideoView ViewAnimator
ViewFlipper ViewSwitcher ZoomButton ZoomControls View ViewStub SurfaceView TextureView WebView ViewGroup AbsListView
AdapterView CompoundButton AbsSeekBar AbsSpinner GLSurfaceView'''.split())
ABSTRACT_ANDROID = {'ViewGroup': 'FrameLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView',
                    'CompoundButton': 'CheckBox', 'AbsSeekBar': 'SeekBar', 'AbsSpinner': 'Spinner',
                    'ViewAnimator': 'ViewFlipper', 'Checkable': 'View'}
NOT_VIEWS = set('''String Int Integer Long Boolean Object Any Fragment Dialog Activity Context Intent Bundle List
ArrayList Map HashMap Runnable Handler Bitmap Drawable Animation Animator MenuItem Menu Float Double Unit Void
PopupWindow AlertDialog BottomSheetDialog DialogFragment Adapter CharSequence Thread Uri File'''.split())
CONTAINERS = set('''LinearLayout RelativeLayout FrameLayout ScrollView HorizontalScrollView ListView GridView
RadioGroup TableLayout GridLayout ViewFlipper ViewPager ViewPager2 RecyclerView ConstraintLayout CoordinatorLayout
DrawerLayout NestedScrollView SwipeRefreshLayout AppBarLayout CollapsingToolbarLayout CardView MaterialCardView
TabLayout SmartRefreshLayout WebView SurfaceView TextureView VideoView FlexboxLayout'''.split())
VIEWGROUP_LIKE = re.compile(r'(Layout|Group|ScrollView|ViewPager\d?|RecyclerView|ListView|GridView|Pager|Container|Drawer|Flipper|Panel|Bar)$')

PROJ = {}  # fqn -> dict(kind, abstract, super)
PROJ_BY_SIMPLE = defaultdict(list)


def index_project(files):
    decl = re.compile(r'\b((?:(?:public|private|protected|internal|abstract|open|sealed|data|inner|final|static|enum|annotation)\s+)*)(class|interface|object)\s+(\w+)')
    for f in files:
        top = f.clsname.split('.')[0]
        for m in decl.finditer(f.ns):
            mods, kind, name = m.group(1), m.group(2), m.group(3)
            fq = f.pkg + '.' + name if name == top else f.pkg + '.' + top + '$' + name
            if fq in PROJ:
                continue
            rest = f.ns[m.end():m.end() + 600]
            sup = None
            if f.kt:
                mm = re.match(r'\s*(?:<[^{]*?>)?\s*(?:(?:@\w+\s*)*(?:private|internal|public|protected)?\s*constructor\s*)?(?:\((?:[^()]|\([^()]*\))*\))?\s*:\s*([\w.]+)', rest)
            else:
                mm = re.match(r'\s*(?:<[^{]*?>)?\s*extends\s+([\w.]+)', rest)
            if mm:
                sup = mm.group(1)
            PROJ[fq] = {'kind': kind, 'abstract': 'abstract' in mods or 'sealed' in mods, 'super': sup, 'file': f}
            PROJ_BY_SIMPLE[name].append(fq)


def resolve_type(t, f):
    """Return XML tag name for a view type written as t in file f (or None if unknown)."""
    if not t:
        return None
    t = re.sub(r'<.*', '', t).strip().rstrip('?!').strip()
    if not t or t in NOT_VIEWS:
        return 'View' if t else None
    if '.' in t and t[0].islower():
        fq = t
    else:
        head = t.split('.')[0]
        if head in f.imports:
            fq = f.imports[head] + t[len(head):]
        elif t in ANDROID_WIDGETS:
            fq = 'android.widget.' + t
        elif (f.pkg + '.' + head) in PROJ:
            fq = f.pkg + '.' + t
        else:
            fq = None
            for w in f.wild:
                if (w + '.' + head) in PROJ:
                    fq = w + '.' + t
                    break
            if fq is None:
                c = PROJ_BY_SIMPLE.get(head, [])
                if len(c) == 1:
                    fq = c[0] + t[len(head):]
                else:
                    return 'View'
    # nested class written Outer.Inner
    parts = fq.split('.')
    for i in range(len(parts) - 1, 0, -1):
        cand = '.'.join(parts[:i])
        if cand in PROJ and i < len(parts):
            fq = cand + '$' + '$'.join(parts[i:])
            break
    simple = fq.rsplit('.', 1)[-1]
    m = re.match(r'android\.(widget|view|webkit)\.(\w+)$', fq)
    if m:
        return ABSTRACT_ANDROID.get(m.group(2), m.group(2))
    if fq.startswith('android.'):
        return 'View'
    if simple in NOT_VIEWS:
        return 'View'
    p = PROJ.get(fq)
    if p is not None:
        if p['kind'] != 'class' or p['abstract']:
            return 'View'
    return fq


def ancestors(tag):
    """Simple names of tag and its known superclasses (project sources only)."""
    out = []
    seen = set()
    fq = tag
    while fq and fq not in seen:
        seen.add(fq)
        out.append(simple_of(fq))
        p = PROJ.get(fq)
        if not p or not p['super']:
            break
        sup = resolve_type(p['super'], p['file'])
        if not sup or sup not in PROJ:
            out.append(simple_of(p['super']))
            break
        fq = sup
    return out


def simple_of(tag):
    return re.split(r'[.$]', tag)[-1]


def is_container(tag):
    s = simple_of(tag)
    return s in CONTAINERS or bool(VIEWGROUP_LIKE.search(s))


# ----------------------------------------------------------------------------
# per-file analysis
# ----------------------------------------------------------------------------
def brace_blocks(ns):
    st = []
    out = []
    for i, c in enumerate(ns):
        if c == '{':
            st.append(i)
        elif c == '}' and st:
            out.append((st.pop(), i))
    out.sort()
    return out


def match_paren(s, i):
    """s[i] == '(' ; return index of matching ')' (or len)."""
    d = 0
    for j in range(i, len(s)):
        c = s[j]
        if c in '([{':
            d += 1
        elif c in ')]}':
            d -= 1
            if d == 0:
                return j
    return len(s)


def split_args(s):
    """Split an argument list string at depth-0 commas."""
    out, d, cur = [], 0, ''
    for c in s:
        if c in '([{<' and c != '<':
            d += 1
        elif c in ')]}':
            d -= 1
        if c == ',' and d == 0:
            out.append(cur); cur = ''
        else:
            cur += c
    if cur.strip():
        out.append(cur)
    return out


CALL_TAIL = re.compile(r'(?:(\w+|\)|\])\s*(?:\?|!!)?\s*\.\s*)?(?:<\s*([\w.]+)\s*>\s*)?([\w$]+)\s*(?:<\s*([\w.?]+)\s*>\s*)?\(\s*$')
# Utils.$(itemView, R.id.x) / ViewUtils.findView(view, R.id.x): the view is the first argument
CALL_TAIL2 = re.compile(r'(?:\w+\s*\.\s*)?(\$|findViewById|findView|getView|find|findById|byId|\$\w*)\s*(?:<\s*([\w.?]+)\s*>\s*)?\(\s*(\w+)\s*,\s*$')
TAG_FNS = {'setTag', 'getTag', 'setTagInternal'}
MENU_FNS = {'findItem', 'removeItem', 'getItem', 'add'}
NONVIEW_FNS = {'getString', 'getColor', 'getDrawable', 'setId', 'generateViewId', 'getResourceName', 'getResourceEntryName'}
UNQUALIFIED_RECV = {None, 'this', 'getActivity', 'requireActivity', 'activity', 'getView', 'view', 'mActivity',
                    'itemView', 'getWindow', 'window', 'getDecorView', 'decorView', 'rootView', 'mRootView', 'mView',
                    'contentView', 'mContentView', 'super'}
MENU_CTX = re.compile(r'getItemId|itemId\b|MenuItem|onOptionsItemSelected|onMenuItemClick|onNavigationItemSelected|onMenuItemSelected')


class Analysis:
    def __init__(self):
        self.lookups = []          # (file, id, type_tag or None, layouts list or None, precise)
        self.menu_ids = defaultdict(list)   # menu -> ids
        self.compare_ids = set()
        self.tag_ids = set()
        self.string_args = defaultdict(int)
        self.array_len = defaultdict(int)
        self.int_arrays = set()
        self.typed_arrays = {}
        self.ctor_layouts = defaultdict(set)   # class simple -> layouts passed to its constructor
        self.file_layouts = {}


def stmt_prefix(ns, p, kt):
    a = max(0, p - 400)
    pre = ns[a:p]
    cut = max(pre.rfind(';'), pre.rfind('{'), pre.rfind('}'))
    if kt:
        cut = max(cut, pre.rfind('\n'))
        # keep continuation lines ending with '(' or ',' or '='
        while cut >= 0 and pre[cut] == '\n' and re.search(r'[(,=.]\s*$', pre[:cut]):
            prev = max(pre.rfind(';', 0, cut), pre.rfind('{', 0, cut), pre.rfind('}', 0, cut), pre.rfind('\n', 0, cut))
            if prev == cut or prev < 0:
                break
            cut = prev
    return pre[cut + 1:]


def field_type(f, name):
    if f.kt:
        m = re.search(r'\b(?:val|var)\s+' + re.escape(name) + r'\s*:\s*([\w.]+)', f.ns)
        return m.group(1) if m else None
    m = re.search(r'([A-Z][\w.]*)(?:<[^<>;=]*>)?\s+' + re.escape(name) + r'\s*[;=,)]', f.ns)
    return m.group(1) if m else None


def analyze_file(f, A):
    ns = f.ns
    blocks = brace_blocks(ns)
    layouts = [(p, n) for t, n, p in f.refs if t == 'layout']
    menus = [n for t, n, p in f.refs if t == 'menu']
    content = set()
    var_layout = defaultdict(set)
    for p, n in layouts:
        pre = stmt_prefix(ns, p, f.kt)
        if re.search(r'(?:(?<![\w.])|\b(?:this|super)\s*\.\s*)setContentView\s*\(\s*$', pre) or re.search(r'(?<![\w.])(super|getLayoutId|layoutId|getContentView|contentLayoutId|getLayoutRes\w*|layoutRes\w*|getLayout\w*|LayoutId|inflateView)\s*\(?[^()]*\(?\s*$', pre) or re.search(r'\breturn\s+$', pre) or re.search(r'(layoutId|layoutRes|LayoutId|LayoutRes|contentLayout)\w*\s*(?::\s*Int)?\s*(?:get\(\)\s*)?=\s*$', pre) or re.search(r'fun\s+\w*[Ll]ayout\w*\s*\(\s*\)\s*(?::\s*Int)?\s*=\s*$', pre):
            content.add(n)
        m = re.search(r'(?:^|[^\w.])(?:this\.)?(\w+)\s*(?::\s*[\w.?]+)?\s*=\s*[^=]*\binflate\s*\(\s*$', pre) or \
            re.search(r'(?:^|[^\w.])(?:this\.)?(\w+)\s*(?::\s*[\w.?]+)?\s*=\s*[^=]*\binflate\s*\([^()]*,\s*$', pre)
        if m:
            var_layout[m.group(1)].add(n)
        m = re.search(r'(\w+)\s*\.\s*setContentView\s*\(\s*$', pre)
        if m and m.group(1) not in ('this', 'super'):
            var_layout[m.group(1)].add(n)
        # new Foo(ctx, R.layout.x) / Foo(R.layout.x)
        m = re.search(r'(?:\bnew\s+|(?<![\w.]))([A-Z]\w*)\s*(?:<[^()]*>)?\s*\(([^()]|\([^()]*\))*$', pre)
        if m and m.group(1) not in ('R', 'View', 'LayoutInflater', 'DataBindingUtil'):
            A.ctor_layouts[m.group(1)].add(n)
    A.file_layouts[f.path] = (layouts, content)
    lay_pos = [p for p, n in layouts]

    def block_layouts(p, unqualified):
        for (a, b) in sorted([bl for bl in blocks if bl[0] < p < bl[1]], key=lambda x: x[0], reverse=True):
            ls = [n for (q, n) in layouts if a < q < b]
            if ls:
                if unqualified:
                    c = [n for n in ls if n in content]
                    if c:
                        return sorted(set(c))
                return sorted(set(ls))
        if layouts:
            if unqualified and content:
                return sorted(content)
            return sorted(set(n for q, n in layouts))
        return None

    for t, name, p in f.refs:
        if t != 'id':
            continue
        pre = stmt_prefix(ns, p, f.kt)
        post = ns[p:p + 200]
        idlen = len('R.id.' + name)
        # strip a package-qualified R prefix (com.x.R.id.y)
        mpre = re.search(r'((?:[a-z_]\w*\.)+)$', pre)
        if mpre:
            pre = pre[:mpre.start()]
        after = post[idlen:]
        # comparisons
        if re.search(r'(\bcase\s+|[=!]=\s*|\bcase\s+[^:]*,\s*)$', pre) or re.match(r'\s*(?:,\s*(?:[\w.]*R\.id\.\w+)\s*)*->', after) or re.search(r'\bin\s*(?:arrayOf|listOf|setOf|intArrayOf)\s*\([^()]*$', pre):
            in_menu = bool(MENU_CTX.search(pre))
            if not in_menu:
                chain = sorted([bl for bl in blocks if bl[0] < p < bl[1]], key=lambda x: x[0], reverse=True)[:3]
                for (a, b) in chain:
                    hdr = ns[max(0, a - 1000):a]
                    hdr = hdr[max(hdr.rfind(';'), hdr.rfind('}'), hdr.rfind('{')) + 1:]
                    if re.search(r'\b(class|interface|object)\b', hdr):
                        break
                    if MENU_CTX.search(hdr):
                        in_menu = True
                        break
            if in_menu:
                A.compare_ids.add(name)
                for mn in menus:
                    A.menu_ids[mn].append(name)
                if menus:
                    continue
            A.compare_ids.add(name)
            continue
        cm = CALL_TAIL.search(pre)
        fn = cm.group(3) if cm else None
        recv = cm.group(1) if cm else None
        if not cm:
            cm2 = CALL_TAIL2.search(pre)
            if cm2:
                fn, recv = cm2.group(1), cm2.group(3)
                pre = pre[:cm2.start()] + fn + ('<%s>' % cm2.group(2) if cm2.group(2) else '') + '('
                cm = CALL_TAIL.search(pre)
        if fn in TAG_FNS:
            A.tag_ids.add(name)
            continue
        if fn in NONVIEW_FNS:
            continue
        if fn in MENU_FNS and (menus or re.search(r'menu', pre, re.I)):
            for mn in menus:
                A.menu_ids[mn].append(name)
            if menus:
                continue
            A.compare_ids.add(name)
            continue
        if fn == 'findFragmentById':
            continue
        # view type
        typ = None
        first_arg = bool(cm) and re.match(r'\s*(?:\)|,)', after) is not None
        if cm and first_arg:
            typ = cm.group(4) or cm.group(2)
            if not typ:
                mm = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*\(?\s*(?:[\w.]+(?:\(\))?\s*\.\s*)*(?:<[\w.]+>\s*)?[\w$]+\s*\(\s*$', pre)
                if mm:
                    typ = mm.group(1)
            if not typ and re.match(r'\s*\)\s*as\??\s+([\w.]+)', after):
                typ = re.match(r'\s*\)\s*as\??\s+([\w.]+)', after).group(1)
            if not typ:
                mm = re.search(r'(?:^|[\s(,])([A-Z][\w.]*)(?:<[^<>]*>)?\s+(\w+)\s*=\s*(?:\([\w.]+\)\s*)?(?:[\w.]+(?:\(\))?\s*\.\s*)*(?:<[\w.]+>\s*)?[\w$]+\s*\(\s*$', pre)
                if mm and not f.kt:
                    typ = mm.group(1)
            if not typ:
                mm = re.search(r'\b(?:val|var)\s+(\w+)\s*:\s*([\w.]+)\??\s*=\s*(?:[\w.]+(?:\(\))?\s*[?!]*\.\s*)*[\w$]+\s*(?:<[\w.?]+>\s*)?\(\s*$', pre)
                if mm:
                    typ = mm.group(2)
            if not typ:
                mm = re.search(r'(?:^|[^\w.])(?:this\s*\.\s*|target\s*\.\s*)?(\w+)\s*=\s*(?:\([\w.]+\)\s*)?(?:[\w.]+(?:\(\))?\s*[?!]*\.\s*)*[\w$]+\s*(?:<[\w.?]+>\s*)?\(\s*$', pre)
                if mm:
                    typ = field_type(f, mm.group(1))
            if not typ and fn == 'check':
                typ = 'RadioButton'
            if not typ and (fn in ('replace', 'add') or re.search(r'fragment', fn or '', re.I)) and re.match(r'\s*,', after):
                typ = 'FrameLayout'     # fragment container
        if not typ:
            mm = re.match(r'\s*\)\s*(?:@\w+(?:\([^)]*\))?\s*)*(?:(?:public|private|protected|internal|lateinit|static|final)\s+)*(?:var\s+\w+\s*:\s*([\w.]+)|([A-Z][\w.]*)(?:<[^>]*>)?\s+\w+\s*;)', after)
            if mm and re.search(r'@BindView\s*\(\s*$', pre):
                typ = mm.group(1) or mm.group(2)
        tag = resolve_type(typ, f) if typ else None
        # target layouts
        lays = None
        precise = False
        if recv and recv in var_layout:
            lays = sorted(var_layout[recv]); precise = True
        else:
            unq = recv in UNQUALIFIED_RECV or recv is None
            lays = block_layouts(p, unq)
        A.lookups.append((f, name, tag, lays, precise))

    # strings with format arguments
    svars = {}
    for m in re.finditer(r'\b(getString|getText)\s*\(\s*(?:[\w.]+,\s*)?(?:[\w.]*\.)?R\.string\.(\w+)\s*\)', ns):
        mv = re.search(r'\b(\w+)\s*(?::\s*String\??)?\s*=\s*(?:[\w.()]+\.)?$', ns[max(0, m.start() - 150):m.start()])
        if mv:
            svars[mv.group(1)] = m.group(2)
    for m in re.finditer(r'\b(\w*[gG]et\w*Str\w*|format\w*|getText)\s*\(', ns):
        i = m.end() - 1
        j = match_paren(ns, i)
        args = split_args(ns[i + 1:j])
        fnm = m.group(1)
        for k, a in enumerate(args):
            ms = re.fullmatch(r'\s*(?:[\w.]*\.)?R\.string\.(\w+)\s*', a)
            if ms and 'format' not in fnm.lower() and len(args) > k + 1:
                A.string_args[ms.group(1)] = max(A.string_args[ms.group(1)], len(args) - k - 1)
        if fnm.lower().startswith('format') and args:
            k0 = 1 if re.match(r'\s*(?:Locale|java\.util\.Locale|locale\b|[\w.]*getDefault\(\)|Locale\.\w+)', args[0]) and len(args) > 1 else 0
            a0 = args[k0]
            ms = re.search(r'R\.string\.(\w+)', a0)
            sname = ms.group(1) if ms else svars.get(a0.strip())
            if sname:
                A.string_args[sname] = max(A.string_args[sname], len(args) - k0 - 1)
    for m in re.finditer(r'R\.string\.(\w+)\s*\)\s*(?:\?|!!)?\.format\s*\(', ns):
        i = m.end() - 1
        j = match_paren(ns, i)
        A.string_args[m.group(1)] = max(A.string_args[m.group(1)], len(split_args(ns[i + 1:j])))
    for v, s in svars.items():
        for m in re.finditer(r'\b' + re.escape(v) + r'\s*(?:\?|!!)?\.format\s*\(', ns):
            i = m.end() - 1
            j = match_paren(ns, i)
            A.string_args[s] = max(A.string_args[s], len(split_args(ns[i + 1:j])))

    # arrays
    avars = {}
    for m in re.finditer(r'\b(getStringArray|getIntArray|obtainTypedArray|getTextArray|stringArrayResource)\s*\(\s*(?:[\w.]*\.)?R\.array\.(\w+)\s*\)(\s*\[\s*(\d+)\s*\])?', ns):
        nm = m.group(2)
        if m.group(1) == 'getIntArray':
            A.int_arrays.add(nm)
        if m.group(1) == 'obtainTypedArray':
            A.typed_arrays[nm] = f
        if m.group(4):
            A.array_len[nm] = max(A.array_len[nm], int(m.group(4)) + 1)
        mv = re.search(r'\b(\w+)\s*(?::\s*[\w<>?\[\]]+)?\s*=\s*[^;\n=]*$', ns[max(0, m.start() - 200):m.start()])
        if mv:
            avars[mv.group(1)] = nm
    for v, nm in avars.items():
        for m in re.finditer(r'\b' + re.escape(v) + r'\s*\[\s*(\d+)\s*\]', ns):
            A.array_len[nm] = max(A.array_len[nm], int(m.group(1)) + 1)
        for m in re.finditer(r'\b' + re.escape(v) + r'\s*\.\s*get\w*\(\s*(\d+)', ns):
            A.array_len[nm] = max(A.array_len[nm], int(m.group(1)) + 1)


# ----------------------------------------------------------------------------
# view binding classes and ButterKnife
# ----------------------------------------------------------------------------
def camel(idname):
    parts = idname.split('_')
    s = parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])
    return s


def parse_binding(f, all_ids):
    """Return dict(layout, root, root_id, children=[(id, tag, include_binding)]) or None."""
    ns = f.nc
    if not re.search(r'\bimplements\s+(?:[\w.]+\.)?ViewBinding\b', ns):
        return None
    m = re.search(r'inflate\s*\(\s*(?:[\w.]*\.)?R\.layout\.(\w+)', ns)
    if not m:
        return None
    layout = m.group(1)
    m = re.search(r'private\s+final\s+([\w.]+)\s+rootView\s*;', ns)
    root = resolve_type(m.group(1), f) if m else None
    children = []
    root_id = None
    mb = re.search(r'static\s+[\w.]+\s+bind\s*\([^)]*\brootView\s*\)\s*\{', ns)
    body = ns[mb.end():] if mb else ''
    pending = None
    for m in re.finditer(r'\bid\s*=\s*(?:[\w.]*\.)?R\.id\.(\w+)\s*;|^\s*([\w.]+)\s+(\w+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?(?:(?:[\w.]*\.)?ViewBindings\s*\.\s*(?:<[\w.]+>\s*)?findChildViewById\s*\(\s*rootView\s*,|rootView\s*\.\s*findViewById\s*\()\s*(?:id|(?:[\w.]*\.)?R\.id\.(\w+))\s*\)|^\s*([\w.]+Binding)\s+\w+\s*=\s*([\w.]+Binding)\s*\.\s*bind\s*\(\s*(\w+)\s*\)|^\s*([\w.]+)\s+(\w+)\s*=\s*\(\s*[\w.]+\s*\)\s*rootView\s*;', body, re.M):
        if m.group(1):
            pending = m.group(1)
        elif m.group(3):
            idn = m.group(4) or pending
            if idn:
                children.append([idn, resolve_type(m.group(2), f), None, m.group(3)])
        elif m.group(6):
            var = m.group(7)
            for c in children:
                if c[3] == var:
                    c[2] = m.group(6).split('.')[-1]
        elif m.group(8):
            fld = m.group(9)
            # root carries an id: find the id whose camelCase equals the field
            cands = [i for i in all_ids if camel(i) == fld]
            root_id = sorted(cands, key=lambda x: (x != fld, x))[0] if cands else re.sub(r'([A-Z])', lambda x: '_' + x.group(1).lower(), fld)
    return {'layout': layout, 'root': root, 'root_id': root_id, 'children': [c[:3] for c in children], 'file': f,
            'name': f.clsname.split('.')[0]}


def parse_butterknife(f):
    """Return (target simple name, [(id, tag)])."""
    ns = f.nc
    m = re.search(r'private\s+([\w.]+)\s+target\s*;', ns)
    if not m:
        return None
    target = m.group(1).split('.')[-1]
    out = OrderedDict()
    for m in re.finditer(r'Utils\s*\.\s*(findRequiredViewAsType|findOptionalViewAsType|castView|findRequiredView|findOptionalView)\s*\(\s*\w+\s*,\s*(?:[\w.]*\.)?R\.id\.(\w+)\s*,\s*"[^"]*"(?:\s*,\s*([\w.]+)\.class)?', ns):
        idn = m.group(2)
        tag = resolve_type(m.group(3), f) if m.group(3) else None
        if idn not in out or (tag and out[idn] in (None, 'View')):
            out[idn] = tag
    return target, list(out.items())


# ----------------------------------------------------------------------------
# main
# ----------------------------------------------------------------------------
class Out:
    """Collects new value entries per file kind and new files; writes them additively."""
    def __init__(self, existing_files):
        self.values = OrderedDict()   # kind -> list of xml lines
        self.files = OrderedDict()    # relpath -> bytes/str
        self.existing_files = existing_files

    def add_value(self, kind, line):
        self.values.setdefault(kind, []).append(line)

    def add_file(self, rel, data):
        if rel in self.existing_files or os.path.exists(os.path.join(RES, rel)) or rel in self.files:
            return False
        self.files[rel] = data
        return True

    def write(self):
        n = 0
        for rel, data in self.files.items():
            p = os.path.join(RES, rel)
            os.makedirs(os.path.dirname(p), exist_ok=True)
            if os.path.exists(p):
                continue
            with open(p, 'wb') as fh:
                fh.write(data if isinstance(data, bytes) else data.encode('utf-8'))
            n += 1
        for kind, lines in self.values.items():
            if not lines:
                continue
            base = os.path.join(RES, 'values', kind + '.xml')
            i = 1
            while os.path.exists(base):
                i += 1
                base = os.path.join(RES, 'values', '%s_gen%d.xml' % (kind, i))
            os.makedirs(os.path.dirname(base), exist_ok=True)
            with open(base, 'w', encoding='utf-8') as fh:
                fh.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- generated by build/resgen/gen.py -->\n<resources>\n')
                for l in lines:
                    fh.write('    ' + l + '\n')
                fh.write('</resources>\n')
            n += 1
        return n


# Resource ids written as numeric literals in the code (value -> (type, name, value)).
# AlbumMediaAdapter: getDimensionPixelSize(2131166296 = 0x7f070458), theme attr 2130969388 = 0x7f04032c;
# AlbumsAdapter: theme attr 2130968631 = 0x7f040037 (both read with getDrawable(0)).
LITERAL_RES = OrderedDict([
    (0x7f070458, ('dimen', 'media_grid_spacing', '4dp')),
    (0x7f04032c, ('attr', 'item_placeholder', 'reference')),
    (0x7f040037, ('attr', 'album_thumbnail_placeholder', 'reference')),
])

# Natural (aapt2 alphabetical) type ids of this app; the given R classes fix anim..xml.
TYPE_SLOT = {'animator': 0x02, 'bool': 0x05, 'font': 0x09, 'interpolator': 0x0c, 'menu': 0x0e, 'mipmap': 0x0f,
             'plurals': 0x11, 'raw': 0x12, 'transition': 0x15, 'anim': 0x17, 'fraction': 0x18}

ANDROID_NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'


def main():
    rgiven, conflicts = parse_r.load_all()
    for c in conflicts:
        log('note: R value differs between given R files:', c[1], c[2], '(first kept)')
    aar_defs, aar_fmts = load_aar_index()
    ex_defs, ex_pins, ex_files = load_existing()

    files = [SrcFile(p) for p in list_sources()]
    index_project(files)
    collect_style_use(files)

    # ---- all references
    refs = defaultdict(set)
    for f in files:
        for t, n, p in f.refs_all:
            refs[t].add(n)
    # resources named in the manifest(s)
    for mf in glob.glob(ROOT + '/src/main/AndroidManifest*.xml'):
        mt = re.sub(r'<!--[\s\S]*?-->', '', open(mf, encoding='utf-8', errors='replace').read())
        for m in re.finditer(r'"@(?:\+)?([a-z]+)/([\w.]+)"', mt):
            if m.group(1) != 'android':
                refs[m.group(1)].add(jname(m.group(2)))
    log('referenced:', ', '.join('%s=%d' % (t, len(v)) for t, v in sorted(refs.items())))

    def provided(t, n):
        """Already defined by the project res or a library AAR."""
        return (t, n) in ex_defs or (t, n) in aar_defs

    def resname(t, n):
        return ex_defs.get((t, n)) or aar_defs.get((t, n)) or n

    out = Out(ex_files)
    defined = set(k for k in ex_defs)        # (type, javaname) defined after this run (ours)
    all_ids = set(refs['id']) | set(rgiven.get('id', {}))

    # ---- analysis
    A = Analysis()
    for f in files:
        analyze_file(f, A)

    # ---- layouts
    L = OrderedDict()   # layout -> spec

    def spec(l):
        if l not in L:
            L[l] = {'root': None, 'root_id': None, 'children': OrderedDict()}
        return L[l]

    def add_child(l, idn, tag, include=None, prio=3):
        s = spec(l)
        if idn == s['root_id']:
            return
        c = s['children'].get(idn)
        if c is None:
            s['children'][idn] = {'tag': tag, 'include': include, 'prio': prio}
        else:
            if include and not c['include']:
                c['include'] = include
            if tag and tag != 'View' and (c['tag'] in (None, 'View') or prio < c['prio']):
                c['tag'] = tag; c['prio'] = min(prio, c['prio'])

    bindings = {}
    for f in files:
        if f.clsname.endswith('Binding') and not f.clsname.endswith('_ViewBinding'):
            b = parse_binding(f, all_ids)
            if b:
                bindings[b['name']] = b
    binding_layout = {n: b['layout'] for n, b in bindings.items()}
    for n, b in bindings.items():
        s = spec(b['layout'])
        if b['root'] and not s['root']:
            s['root'] = b['root']
        if b['root_id'] and not s['root_id']:
            s['root_id'] = b['root_id']
    for n, b in bindings.items():
        for idn, tag, inc in b['children']:
            incl = binding_layout.get(inc) if inc else None
            if inc and not incl:
                log('binding %s: include binding %s has no layout' % (n, inc))
            add_child(b['layout'], idn, tag, incl, prio=0)
    log('view-binding classes:', len(bindings))

    # ButterKnife
    by_simple = defaultdict(list)
    for f in files:
        by_simple[f.clsname.split('.')[0]].append(f)
    layout_refs = refs['layout']

    def layouts_of_class(simple, pkg):
        cands = by_simple.get(simple, [])
        cands = sorted(cands, key=lambda x: x.pkg != pkg)
        for tf in cands:
            lays, content = A.file_layouts.get(tf.path, ([], set()))
            if content:
                return sorted(content)
            if lays:
                return sorted(set(n for p, n in lays))
        if A.ctor_layouts.get(simple):
            return sorted(A.ctor_layouts[simple])
        m = re.match(r'(\w+?)(Activity|Fragment|Dialog|DialogFragment|PopupWindow|Popup|View|Adapter)$', simple)
        if m:
            b0 = re.sub(r'([A-Z]+)([A-Z][a-z])', r'\1_\2', m.group(1))
            base = re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', b0).lower()
            kind = {'Activity': 'activity', 'Fragment': 'fragment', 'Dialog': 'dialog', 'DialogFragment': 'dialog',
                    'PopupWindow': 'popup', 'Popup': 'popup', 'View': 'view', 'Adapter': 'item'}[m.group(2)]
            for cand in (kind + '_' + base, base + '_' + kind, 'layout_' + base, kind + '_' + base.replace('_', '')):
                if cand in layout_refs:
                    return [cand]
        return []

    bk_unplaced = 0
    for f in files:
        if f.clsname.endswith('_ViewBinding'):
            r = parse_butterknife(f)
            if not r:
                continue
            target, ids = r
            lays = layouts_of_class(target, f.pkg)
            if not lays:
                bk_unplaced += 1
                log('ButterKnife %s: no layout found for target %s' % (f.rel, target))
                continue
            for l in lays:
                for idn, tag in ids:
                    add_child(l, idn, tag, prio=1)

    # other lookups
    unplaced_lookup = set()
    for (f, idn, tag, lays, precise) in A.lookups:
        if f.clsname.endswith('Binding'):
            continue
        if not lays:
            lays = layouts_of_class(f.clsname.split('.')[0], f.pkg) if A.ctor_layouts.get(f.clsname.split('.')[0]) else []
        if not lays:
            unplaced_lookup.add(idn)
            continue
        for l in lays:
            add_child(l, idn, tag, prio=2 if precise else 3)

    # every referenced layout exists
    for l in sorted(refs['layout']):
        spec(l)

    # ---- write layouts
    placed_ids = set()
    for l, s in L.items():
        if provided('layout', l):
            # existing file is never edited; ids it lacks end up in ids.xml
            lack = [i for i in s['children'] if ('id', i) not in ex_defs and ('id', i) not in aar_defs]
            if lack and ('layout', l) in ex_defs:
                log('existing layout %s lacks ids %s (defined in ids.xml instead)' % (l, ' '.join(lack)))
            continue
        root = s['root'] or 'LinearLayout'
        if root == 'View' and s['children']:
            root = 'FrameLayout'
        kids = [(i, c) for i, c in s['children'].items() if i != s['root_id']]
        lines = ['<?xml version="1.0" encoding="utf-8"?>']
        rtag, rattr = xml_tag(root)
        ra = [ANDROID_NS, 'android:layout_width="match_parent"', 'android:layout_height="match_parent"' if not re.search(r'item|cell|row|header|footer', l) else 'android:layout_height="wrap_content"']
        if rattr:
            ra.insert(1, rattr)
        if simple_of(root) == 'LinearLayout':
            ra.append('android:orientation="vertical"')
        if s['root_id']:
            ra.append('android:id="@+id/%s"' % s['root_id'])
            placed_ids.add(s['root_id'])
        anc = ancestors(root)
        scroll = next((a for a in anc if a in ('ScrollView', 'HorizontalScrollView', 'NestedScrollView')), None)
        if kids and not any(is_container(a) for a in anc):
            log('layout %s: root %s may not be a ViewGroup but has %d child ids' % (l, root, len(kids)))
        ind = '    '
        if kids:
            lines.append('<%s %s>' % (rtag, '\n    '.join(ra)))
            if scroll and len(kids) > 1:
                # a scroll view hosts exactly one child: wrap the flat list in one plain LinearLayout
                lines.append('    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="%s">'
                             % ('horizontal' if scroll == 'HorizontalScrollView' else 'vertical'))
                ind = '        '
            for i, c in kids:
                placed_ids.add(i)
                if c['include']:
                    lines.append(ind + '<include android:id="@+id/%s" layout="@layout/%s"\n%s    android:layout_width="match_parent" android:layout_height="wrap_content"/>' % (i, c['include'], ind))
                    continue
                tag = c['tag'] or 'View'
                t, a = xml_tag(tag)
                big = is_container(tag) or simple_of(tag) in ('View',)
                w = 'match_parent' if big else 'wrap_content'
                h = 'match_parent' if (big and simple_of(tag) not in ('View', 'TabLayout', 'RadioGroup', 'LinearLayout', 'RelativeLayout', 'FrameLayout', 'ConstraintLayout', 'Toolbar')) else 'wrap_content'
                extra = ''
                if simple_of(tag) == 'View':
                    h = 'wrap_content'
                if simple_of(tag) in ('TextView', 'Button', 'EditText', 'CheckBox', 'RadioButton', 'ToggleButton', 'Switch') and False:
                    extra = ''
                lines.append(ind + '<%s%s android:id="@+id/%s"\n%s    android:layout_width="%s" android:layout_height="%s"%s/>' % (t, (' ' + a) if a else '', i, ind, w, h, extra))
            if ind != '    ':
                lines.append('    </LinearLayout>')
            lines.append('</%s>' % rtag)
        else:
            lines.append('<%s %s/>' % (rtag, '\n    '.join(ra)))
        out.add_file('layout/%s.xml' % l, '\n'.join(lines) + '\n')
        defined.add(('layout', l))
    for i in placed_ids:
        defined.add(('id', i))

    # ---- menus
    menu_count = 0
    for mn in sorted(refs['menu']):
        if provided('menu', mn):
            continue
        ids = list(OrderedDict.fromkeys(A.menu_ids.get(mn, [])))
        lines = ['<?xml version="1.0" encoding="utf-8"?>', '<menu %s>' % ANDROID_NS]
        for i in ids:
            sname = i if (('string', i) in ex_defs or i in refs['string'] or ('string', i) in aar_defs) else i
            refs['string'].add(sname) if not provided('string', sname) else None
            lines.append('    <item android:id="@+id/%s" android:title="@string/%s"/>' % (i, sname))
            defined.add(('id', i))
        if not ids:
            # no item handled in code: one plain item so the menu shows something
            tn = mn + '_title'
            if not provided('string', tn) and ('string', tn) not in defined:
                out.add_value('strings', '<string name="%s">%s</string>' % (tn, aapt_string(words(re.sub(r'^menu_', '', mn)))))
                defined.add(('string', tn))
            lines.append('    <item android:id="@+id/%s" android:title="@string/%s" android:showAsAction="always"/>' % (mn, tn))
            defined.add(('id', mn))
        lines.append('</menu>')
        out.add_file('menu/%s.xml' % mn, '\n'.join(lines) + '\n')
        defined.add(('menu', mn))
        menu_count += 1

    # ---- anims
    for an in sorted(refs['anim']):
        if provided('anim', an):
            continue
        out.add_file('anim/%s.xml' % an, anim_xml(an))
        defined.add(('anim', an))

    # ---- drawables / mipmaps (PNG placeholders)
    for typ in ('drawable', 'mipmap'):
        for n in sorted(refs[typ]):
            if provided(typ, n):
                continue
            r, g, b = hashed_rgb(typ + ':' + n)
            a = 255
            if re.search(r'transparent', n):
                a = 0
            out.add_file('%s/%s.png' % (typ, n), png_bytes(24, 24, (r, g, b, a)))
            defined.add((typ, n))

    # ---- xml
    for n in sorted(refs.get('xml', ())):
        if provided('xml', n):
            continue
        if 'path' in n or 'provider' in n:
            x = '<?xml version="1.0" encoding="utf-8"?>\n<paths>\n    <external-path name="external" path="."/>\n    <files-path name="files" path="."/>\n    <cache-path name="cache" path="."/>\n</paths>\n'
        else:
            x = '<?xml version="1.0" encoding="utf-8"?>\n<%s/>\n' % ('PreferenceScreen ' + ANDROID_NS)
        out.add_file('xml/%s.xml' % n, x)
        defined.add(('xml', n))

    # ---- values
    # strings
    sc = 0
    for n in sorted(refs['string']):
        if provided('string', n):
            continue
        txt = aapt_string(words(n))
        k = A.string_args.get(n, 0)
        if k:
            txt += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(min(k, 9)))
        out.add_value('strings', '<string name="%s">%s</string>' % (n, txt))
        defined.add(('string', n)); sc += 1
    if not provided('string', 'app_name'):
        out.add_value('strings', '<string name="app_name">Zone</string>')
        defined.add(('string', 'app_name'))

    for n in sorted(refs['color']):
        if provided('color', n):
            continue
        out.add_value('colors', '<color name="%s">%s</color>' % (n, color_value(n)))
        defined.add(('color', n))

    for n in sorted(refs['dimen']):
        if provided('dimen', n):
            continue
        v = next((val for (t, nn, val) in LITERAL_RES.values() if t == 'dimen' and nn == n), None) or dimen_value(n)
        out.add_value('dimens', '<dimen name="%s">%s</dimen>' % (n, v))
        defined.add(('dimen', n))
    for v, (t, n, val) in LITERAL_RES.items():
        if t == 'dimen' and not provided(t, n) and (t, n) not in defined:
            out.add_value('dimens', '<dimen name="%s">%s</dimen>' % (n, val))
            defined.add((t, n))

    for n in sorted(refs.get('integer', ())):
        if provided('integer', n):
            continue
        v = '100' if 'max' in n else ('0' if 'min' in n else '1')
        out.add_value('integers', '<integer name="%s">%s</integer>' % (n, v))
        defined.add(('integer', n))

    for n in sorted(refs.get('bool', ())):
        if provided('bool', n):
            continue
        out.add_value('bools', '<bool name="%s">false</bool>' % n)
        defined.add(('bool', n))

    # arrays
    for n in sorted(refs['array']):
        if provided('array', n):
            continue
        cnt = max(4, A.array_len.get(n, 0))
        if n in A.int_arrays:
            out.add_value('arrays', '<integer-array name="%s">%s</integer-array>' % (n, ''.join('<item>%d</item>' % (i + 1) for i in range(cnt))))
        elif n in A.typed_arrays:
            out.add_value('arrays', '<array name="%s">%s</array>' % (n, ''.join('<item>%d</item>' % (i + 1) for i in range(cnt))))
        else:
            items = array_items(n, cnt)
            out.add_value('arrays', '<string-array name="%s">%s</string-array>' % (n, ''.join('<item>%s</item>' % aapt_string(x) for x in items)))
        defined.add(('array', n))

    # styles
    for n in sorted(refs['style']):
        if provided('style', n):
            continue
        out.add_value('styles', style_xml(n, refs))
        defined.add(('style', n))
    if not provided('style', 'AppTheme'):
        out.add_value('styles', '<style name="AppTheme" parent="Theme.AppCompat.Light.NoActionBar">%s</style>' % ''.join(
            '<item name="%s">@android:color/darker_gray</item>' % n for v, (t, n, val) in LITERAL_RES.items() if t == 'attr' and val == 'reference'))
        defined.add(('style', 'AppTheme'))

    # styleables + attrs
    pins_attr = gen_styleables(refs, rgiven, A, out, defined, provided, aar_fmts, files)

    # ids
    idc = 0
    ids_in_values = set()
    for n in sorted(refs['id'] | set(i for l in A.menu_ids.values() for i in l)):
        if ('id', n) in defined or provided('id', n):
            continue
        out.add_value('ids', '<item type="id" name="%s"/>' % n)
        defined.add(('id', n)); idc += 1
        ids_in_values.add(('id', n))

    # ids that library layouts reference with "@id/" before (or without) declaring them
    for n in sorted(AAR_AT_IDS):
        if n in AAR_VALUE_IDS or n in EX_VALUE_IDS or ('id', n) in ids_in_values:
            continue
        out.add_value('ids', '<item type="id" name="%s"/>' % n)
        ids_in_values.add(('id', n)); defined.add(('id', jname(n)))

    # ---- public pins
    pins = OrderedDict()
    for t, d in rgiven.items():
        if t == 'styleable':
            continue
        for n, v in d.items():
            if not isinstance(v, int):
                continue
            if n in refs.get(t, ()):
                pins[(t, n)] = v
    for (t, n), v in pins_attr.items():
        pins.setdefault((t, n), v)
    for v, (t, n, val) in LITERAL_RES.items():
        pins[(t, n)] = v
    # literal ids in code
    for f in files:
        for m in re.finditer(r'\b(21[0-9]{8})\b', f.ns):
            v = int(m.group(1))
            if 0x7f000000 <= v <= 0x7fffffff:
                hit = [(t, n) for t, d in rgiven.items() if t != 'styleable' for n, x in d.items() if x == v]
                if hit:
                    log('literal id %d (0x%x) in %s = %s' % (v, v, f.rel, hit))
                    for h in hit:
                        pins.setdefault(h, v)
                elif v not in LITERAL_RES:
                    log('literal id %d (0x%x) in %s: unknown' % (v, v, f.rel))
    # aapt 1 aborts ("First type is not attr!") unless type id 0x01 is attr or left empty, and it
    # fills unpinned types into the lowest free type ids.  The given R classes put anim at 0x01 and
    # attr at 0x04, so: keep attr (and every other given type) where it is, move anim to a free type
    # id (same entry index), and pin one entry of every other type present so nothing lands on 0x01.
    given_type_id = {}
    for t, d in rgiven.items():
        for n, v in d.items():
            if isinstance(v, int) and (v >> 24) == 0x7f:
                given_type_id.setdefault(t, (v >> 16) & 0xff)
    for (t, n), v in pins.items():
        given_type_id.setdefault(t, (v >> 16) & 0xff)
    slot_taken = set(i for t, i in given_type_id.items() if not (i == 1 and t != 'attr'))
    type_slot = {}
    for t, i in given_type_id.items():
        if i == 1 and t != 'attr':
            j = TYPE_SLOT.get(t)
            if j is None or j in slot_taken:
                j = max(slot_taken | set(TYPE_SLOT.values())) + 1
            type_slot[t] = j; slot_taken.add(j)
            log('type %s: given type id 0x%02x is impossible with aapt 1; using 0x%02x (same entry indices)' % (t, i, j))
        else:
            type_slot[t] = i
    for (t, n), v in list(pins.items()):
        if type_slot.get(t, (v >> 16) & 0xff) != (v >> 16) & 0xff:
            pins[(t, n)] = (v & 0xff00ffff) | (type_slot[t] << 16)
    present = defaultdict(set)
    for (t, n) in list(defined) + list(aar_defs.keys()):
        if t != 'styleable':
            present[t].add(n)
    for (t, n) in ex_pins:
        given_type_id.setdefault(t, None)
    pinned_types = set(t for (t, n) in pins) | set(t for (t, n) in ex_pins)
    for t in sorted(present):
        if t in pinned_types:
            continue
        if t in type_slot:
            j = type_slot[t]
        else:
            j = TYPE_SLOT.get(t)
            if j is None or j in slot_taken:
                j = max(slot_taken | set(TYPE_SLOT.values())) + 1
            slot_taken.add(j); type_slot[t] = j
        taken = set(v & 0xffff for v in rgiven.get(t, {}).values() if isinstance(v, int))
        e = 0
        while e in taken:
            e += 1
        n = sorted(present[t])[0]
        pins[(t, n)] = 0x7f000000 | (j << 16) | e
    log('type ids: ' + ', '.join('%s=0x%02x' % (t, i) for t, i in sorted(type_slot.items(), key=lambda x: x[1])))
    used_ids = defaultdict(dict)
    for (t, n), v in ex_pins.items():
        if v is not None:
            used_ids[t][v] = n
    npin = 0
    pin_id_items = []
    for (t, n), v in pins.items():
        if (t, n) in ex_pins:
            continue
        if not ((t, n) in defined or provided(t, n)):
            log('cannot pin %s/%s: not defined' % (t, n))
            continue
        if v in used_ids[t]:
            log('pin clash %s/%s 0x%x already used by %s' % (t, n, v, used_ids[t][v]))
            continue
        used_ids[t][v] = n
        if t == 'id' and n not in EX_VALUE_IDS and n not in AAR_VALUE_IDS and (t, n) not in ids_in_values:
            # aapt 1 only sees values-defined ids when it applies <public>
            out.add_value('ids', '<item type="id" name="%s"/>' % n)
            ids_in_values.add((t, n))
        out.add_value('public', '<public type="%s" name="%s" id="0x%08x"/>' % (t, resname(t, n), v))
        npin += 1

    # ---- summary
    log('new files: %d; new value entries: %s' % (len(out.files), ', '.join('%s=%d' % (k, len(v)) for k, v in out.values.items())))
    log('layouts: %d total specs; ids placed in layouts/menus: %d; ids only in ids.xml: %d; pins: %d' % (len(L), len(placed_ids), idc, npin))
    unplaced_lookup = set(i for i in unplaced_lookup - placed_ids if i not in EX_LAYOUT_IDS)
    log('lookup ids with no layout in their file (ids.xml unless placed elsewhere): %d' % len(unplaced_lookup))
    if not DRY:
        n = out.write()
        log('wrote %d files' % n)
    os.makedirs(ROOT + '/target/resgen', exist_ok=True)
    with open(ROOT + '/target/resgen/last_run.log', 'w') as fh:
        fh.write('\n'.join(LOG) + '\n')
    with open(ROOT + '/target/resgen/unplaced_ids.txt', 'w') as fh:
        fh.write('\n'.join(sorted(unplaced_lookup)) + '\n')


# ----------------------------------------------------------------------------
# small resource kinds
# ----------------------------------------------------------------------------
def xml_tag(tag):
    if '$' in tag:
        return 'view', 'class="%s"' % tag
    return tag, ''


def anim_xml(n):
    low = n.lower()
    hdr = '<?xml version="1.0" encoding="utf-8"?>\n'
    dur = 'android:duration="300"'
    is_out = bool(re.search(r'(^|_)(out|exit|hide|dismiss|close)(_|$)|_to_|fade_?out|alpha_?out', low))
    if re.search(r'rotate|spin|loading', low):
        return hdr + '<rotate xmlns:android="http://schemas.android.com/apk/res/android" android:fromDegrees="0" android:toDegrees="360" android:pivotX="50%" android:pivotY="50%" android:duration="1000" android:repeatCount="-1" android:interpolator="@android:anim/linear_interpolator"/>\n'
    if re.search(r'fade|alpha', low):
        a, b = ('1.0', '0.0') if is_out else ('0.0', '1.0')
        return hdr + '<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:fromAlpha="%s" android:toAlpha="%s" %s/>\n' % (a, b, dur)
    if re.search(r'show|scale|zoom|pop', low) and not re.search(r'left|right|top|bottom|up|down', low):
        a, b = ('1.0', '0.5') if is_out else ('1.2', '1.0')
        return hdr + ('<set xmlns:android="http://schemas.android.com/apk/res/android" %s>\n    <scale android:fromXScale="%s" android:toXScale="%s" android:fromYScale="%s" android:toYScale="%s" android:pivotX="50%%" android:pivotY="50%%"/>\n    <alpha android:fromAlpha="%s" android:toAlpha="%s"/>\n</set>\n'
                      % (dur, a, b, a, b, '1.0' if not is_out else '1.0', '1.0' if not is_out else '0.0'))
    # direction
    side = None
    m = re.search(r'(?:from|to)_(left|right|top|bottom|up|down)', low)
    if m:
        side = m.group(1)
    else:
        for s in ('bottom', 'top', 'left', 'right', 'up', 'down'):
            if s in low:
                side = s
                break
    if side is None:
        side = 'bottom' if 'editor' in low or 'preview' in low else ('right' if not is_out else 'left')
    side = {'up': 'top', 'down': 'bottom'}.get(side, side)
    off = {'left': ('-100%', '0'), 'right': ('100%', '0'), 'top': ('0', '-100%'), 'bottom': ('0', '100%')}[side]
    if is_out:
        fx, fy, tx, ty = '0', '0', off[0], off[1]
    else:
        fx, fy, tx, ty = off[0], off[1], '0', '0'
    return hdr + '<translate xmlns:android="http://schemas.android.com/apk/res/android" android:fromXDelta="%s" android:toXDelta="%s" android:fromYDelta="%s" android:toYDelta="%s" %s/>\n' % (fx, tx, fy, ty, dur)


MONTHS = ['January', 'February', 'March', 'April', 'May', 'June', 'July', 'August', 'September', 'October', 'November', 'December']


def array_items(n, cnt):
    if n == 'months' or n.endswith('_months'):
        items = ['All'] + MONTHS
        while len(items) < cnt:
            items.append('Month %d' % len(items))
        return items
    base = words(n)
    return ['%s %d' % (base, i + 1) for i in range(cnt)]


STYLE_USE = {}


def style_xml(n, refs):
    low = n.lower()
    use = STYLE_USE.get(n, set())
    anims = refs.get('anim', set())
    items = []
    if 'anim' in low or use & {'setAnimationStyle', 'setWindowAnimations', 'windowAnimations'}:
        if 'left' in low or 'right' in low:
            enter, exit_ = '@android:anim/slide_in_left', '@android:anim/slide_out_right'
        elif ('slide_in_from_bottom' in anims and 'slide_out_to_bottom' in anims) and re.search(r'dialog|pop|menu|bottom', low):
            enter, exit_ = '@anim/slide_in_from_bottom', '@anim/slide_out_to_bottom'
        else:
            enter, exit_ = '@android:anim/fade_in', '@android:anim/fade_out'
        items = [('android:windowEnterAnimation', enter), ('android:windowExitAnimation', exit_)]
        parent = '@android:style/Animation'
    elif 'bottomsheet' in low:
        parent = 'Theme.Design.Light.BottomSheetDialog'
        items = [('android:windowIsFloating', 'false'), ('android:backgroundDimEnabled', 'true')]
    elif re.search(r'dialog|pop', low) or use & {'Dialog', 'setStyle', 'AlertDialog', 'BottomSheetDialog', 'super', 'AppCompatDialog'}:
        parent = 'Theme.AppCompat.Light.Dialog'
        items = [('windowNoTitle', 'true'), ('android:windowNoTitle', 'true'), ('android:windowBackground', '@android:color/transparent')]
        if 'fullscreen' in low:
            items += [('android:windowFullscreen', 'true'), ('android:windowIsFloating', 'false')]
        if 'nodim' in low:
            items += [('android:backgroundDimEnabled', 'false')]
    elif re.search(r'theme|activity', low) or 'setTheme' in use:
        parent = 'Theme.AppCompat.Light.NoActionBar'
    elif 'progressbar' in low:
        parent = '@android:style/Widget.ProgressBar'
    else:
        parent = None
    p = (' parent="%s"' % parent) if parent else ''
    body = ''.join('<item name="%s">%s</item>' % kv for kv in items)
    return '<style name="%s"%s>%s</style>' % (n, p, body)


FMT_OF = [(r'getColor(StateList)?$', 'color'), (r'getDimension\w*$|getLayoutDimension$', 'dimension'),
          (r'getBoolean$', 'boolean'), (r'getInt(eger)?$', 'integer'), (r'getFloat$', 'float'),
          (r'getFraction$', 'fraction'), (r'getString$|getText(Array)?$|getNonResourceString$', 'string'),
          (r'getResourceId$|getDrawable$', 'reference')]

# Styleables whose attribute names are not in the given R classes but whose code reads them by index.
KNOWN_STYLEABLE_ATTRS = {
    'CustomMenuGroup': ['arrowColor', 'descColor', 'iconMarginLeft', 'iconMarginRight', 'lineColor', 'menu', 'titleColor'],
}


def fmt_of(method):
    for rx, f in FMT_OF:
        if re.match(rx, method):
            return f
    return None


def gen_styleables(refs, rgiven, A, out, defined, provided, aar_fmts, files):
    st = rgiven.get('styleable', {})
    sref = refs.get('styleable', set())
    # array names: referenced names that are given arrays, or that are used as obtainStyledAttributes arrays
    arrays = set(n for n in sref if isinstance(st.get(n), list))
    for f in files:
        for m in re.finditer(r'(?:obtainStyledAttributes|obtainAttributes)\s*\([^;]*?R\.styleable\.(\w+)\s*[,)]', f.ns):
            arrays.add(m.group(1))
    for n in sref:
        if not any(n.startswith(a + '_') for a in arrays) and '_' not in n:
            arrays.add(n)
    idx_names = defaultdict(list)
    orphans = []
    for n in sorted(sref):
        if n in arrays:
            continue
        owners = [a for a in arrays if n.startswith(a + '_')]
        if owners:
            a = max(owners, key=len)
            idx_names[a].append(n[len(a) + 1:])
        else:
            # e.g. Foo_bar with Foo never referenced as array: split at first '_'
            a, at = n.split('_', 1)
            arrays.add(a); idx_names[a].append(at)
            orphans.append(n)
    # attribute formats from code
    fmts = {}
    for f in files:
        for m in re.finditer(r'\.(get\w+)\s*\(\s*(?:[\w.]*\.)?R\.styleable\.(\w+)', f.ns):
            fm = fmt_of(m.group(1))
            if fm:
                fmts.setdefault(m.group(2), fm)
        for m in re.finditer(r'(?:obtainStyledAttributes|obtainAttributes)\s*\([^;]*?R\.styleable\.(\w+)\s*[,)]', f.ns):
            s = m.group(1)
            for mm in re.finditer(r'\.(get\w+)\s*\(\s*(\d+)\s*[,)]', f.ns[m.end():m.end() + 3000]):
                fm = fmt_of(mm.group(1))
                if fm:
                    fmts.setdefault((s, int(mm.group(2))), fm)
    pins = OrderedDict()
    pinned_by_id = {}
    attr_defs = OrderedDict()
    lines = []
    for s in sorted(arrays):
        if provided('styleable', s):
            continue
        given_idx = sorted((v, k[len(s) + 1:]) for k, v in st.items() if k.startswith(s + '_') and isinstance(v, int)
                           and not any(k.startswith(o + '_') and len(o) > len(s) for o in arrays))
        gnames = [k for v, k in given_idx]
        code = sorted(set(idx_names.get(s, [])))
        garr = st.get(s) if isinstance(st.get(s), list) else None
        use_given = False
        if gnames and set(code) <= set(gnames) and [v for v, k in given_idx] == list(range(len(gnames))):
            names = gnames; use_given = True
        elif code:
            names = sorted(code, key=lambda x: (x.lower(), x))
        elif s in KNOWN_STYLEABLE_ATTRS:
            names = KNOWN_STYLEABLE_ATTRS[s]; use_given = True
        else:
            names = []
            log('styleable %s: no attribute names known' % s)
        lines.append('<declare-styleable name="%s">' % s)
        for i, an in enumerate(names):
            is_android = an.startswith('android_')
            xn = 'android:' + an[8:] if is_android else an
            if is_android:
                lines.append('    <attr name="%s"/>' % xn)
                continue
            fm = fmts.get(s + '_' + an) or fmts.get((s, i))
            if not fm:
                low = an.lower()
                fm = ('color' if 'color' in low else 'dimension' if re.search(r'size|width|height|radius|margin|padding|diusr', low)
                      else 'reference' if re.search(r'img|icon|drawable|src|bg|background|menu', low)
                      else 'boolean' if re.search(r'^(is|show|need|has)|checked|visiable|visible|transparent', low)
                      else 'integer' if re.search(r'max|min|num|count|current|value|percent', low) else 'string')
            if an not in attr_defs:
                attr_defs[an] = fm
            lines.append('    <attr name="%s"/>' % xn)
            if use_given and garr and len(garr) == len(names):
                v = garr[i]
                if (v >> 16) == 0x7f03:
                    v = 0x7f040000 | (v & 0xffff)
                if (v >> 16) == 0x7f04:
                    if an in pins and pins[('attr', an)] != v if ('attr', an) in pins else False:
                        log('styleable %s: attr %s pinned twice (0x%x/0x%x)' % (s, an, pins[('attr', an)], v))
                    elif v in pinned_by_id and pinned_by_id[v] != an:
                        log('styleable %s: attr id 0x%x clash %s/%s' % (s, v, an, pinned_by_id[v]))
                    else:
                        pins[('attr', an)] = v; pinned_by_id[v] = an
        lines.append('</declare-styleable>')
        defined.add(('styleable', s))
    # also attrs from the given attr class referenced in code
    for n in sorted(refs.get('attr', ())):
        if n not in attr_defs and not provided('attr', n):
            attr_defs[n] = 'reference'
    given_attr = rgiven.get('attr', {})
    for an, v in given_attr.items():
        if an in attr_defs and ('attr', an) not in pins:
            if v in pinned_by_id and pinned_by_id[v] != an:
                continue
            pins[('attr', an)] = v; pinned_by_id[v] = an
    for v, (t, n, val) in LITERAL_RES.items():
        if t == 'attr':
            attr_defs.setdefault(n, val)
    for an, fm in attr_defs.items():
        if provided('attr', an):
            continue        # library (or existing res) already defines it; the styleable just refers to it
        out.add_value('attrs', '<attr name="%s" format="%s"/>' % (an, fm))
        defined.add(('attr', an))
    for l in lines:
        out.add_value('attrs', l)
    return pins


def collect_style_use(files):
    for f in files:
        for m in re.finditer(r'R\.style\.(\w+)', f.ns):
            # name of the innermost call whose argument list holds the reference
            d = 0
            i = m.start() - 1
            lim = max(0, m.start() - 400)
            while i >= lim:
                c = f.ns[i]
                if c == ')':
                    d += 1
                elif c == '(':
                    if d == 0:
                        mm = re.search(r'(\w+)\s*$', f.ns[max(0, i - 60):i])
                        if mm:
                            STYLE_USE.setdefault(m.group(1), set()).add(mm.group(1))
                        break
                    d -= 1
                elif c in ';{}':
                    break
                i -= 1
        for m in re.finditer(r'windowAnimations\s*=\s*(?:[\w.]*\.)?R\.style\.(\w+)', f.ns):
            STYLE_USE.setdefault(m.group(1), set()).add('windowAnimations')


if __name__ == '__main__':
    main()
