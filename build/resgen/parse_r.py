import re,os,glob,json
SRC=os.path.join(os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__)))), 'src/main/java')
RFILES=glob.glob(SRC+'/org/prirelio/sjcam/zone/R*.java')+[SRC+p for p in ['/com/dalrivio/camera/R.java','/com/dalrivio/common/R.java','/com/dalrivio/lite/R.java','/com/dalrivio/music/R.java','/com/sr/uisdk/R.java','/androidx/recyclerview/R.java','/androidx/lifecycle/runtime/R.java','/io/galnevia/okhttp/profiler/R.java']]
def strip_comments(t):
    return re.sub(r'/\*.*?\*/|//[^\n]*','',t,flags=re.S)
def parse(path):
    t=strip_comments(open(path,encoding='utf-8',errors='replace').read())
    out={}  # type -> {name: int or list}
    # find class blocks
    for m in re.finditer(r'static\s+final\s+class\s+(\w+)\s*\{',t):
        typ=m.group(1); i=m.end(); depth=1
        while depth and i<len(t):
            c=t[i]
            if c=='{':depth+=1
            elif c=='}':depth-=1
            i+=1
        body=t[m.end():i-1]
        d=out.setdefault(typ,{})
        for f in re.finditer(r'int\s*\[\]\s*(\w+)\s*=\s*(?:new\s+int\s*\[\s*\]\s*)?\{([^}]*)\}',body):
            d[f.group(1)]=[int(x,0) for x in re.findall(r'0x[0-9a-fA-F]+|\d+',f.group(2))]
        for f in re.finditer(r'\bint\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|-?\d+)\s*;',body):
            d[f.group(1)]=int(f.group(2),0)
    return out
SNAPSHOT=os.path.join(os.path.dirname(os.path.abspath(__file__)),'rsrc')  # copy of the app's R pieces taken at start
def load_all():
    allr={}; conflicts=[]
    files=list(RFILES)
    if not glob.glob(SRC+'/org/prirelio/sjcam/zone/R*.java'):
        files+=glob.glob(SNAPSHOT+'/R*.java')
    for p in files:
        if not os.path.exists(p): continue
        for typ,d in parse(p).items():
            A=allr.setdefault(typ,{})
            for k,v in d.items():
                if k in A and A[k]!=v: conflicts.append((p,typ,k,A[k],v))
                A.setdefault(k,v)
    return allr,conflicts
if __name__=='__main__':
    a,c=load_all()
    for t,d in sorted(a.items()): print(t,len(d))
    print('conflicts',len(c)); [print(x) for x in c[:20]]
