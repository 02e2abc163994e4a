# Generates the plain bean stand-ins listed in beans.txt (run: python3 stubs/gen/beans.py stubs/gen/beans.txt).
# Spec: "@ class | first-line comment | extends/implements", then "type field" lines (private field, getter, setter), "+" raw Java lines.
import sys, os, re
base=os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'java') + '/'
def cap(n): return n[0].upper()+n[1:]
def emit(fq,comment,decl,fields,raw):
    pkg,_,cls=fq.rpartition('.')
    imps=set()
    body=[]
    alltext=' '.join(t for t,_ in fields)+' '+' '.join(raw)+' '+decl
    for w,i in [('List','java.util.List'),('ArrayList','java.util.ArrayList'),('Map','java.util.Map'),('HashMap','java.util.HashMap'),('Serializable','java.io.Serializable'),('JSONObject','com.alibaba.fastjson.JSONObject'),('LinkedHashMap','java.util.LinkedHashMap')]:
        if re.search(r'\b'+w+r'\b',alltext): imps.add(i)
    for m in re.findall(r'\bimport\s+([\w.]+)',alltext): pass
    extra_imps=[r[len('import '):].strip().rstrip(';') for r in raw if r.startswith('import ')]
    raw=[r for r in raw if not r.startswith('import ')]
    imps|=set(extra_imps)
    for t,n in fields:
        init=''
        body.append(f'    private {t} {n};')
    for t,n in fields:
        g=('is' if t=='boolean' else 'get')+cap(n)
        body.append(f'\n    public {t} {g}() {{\n        return {n};\n    }}\n\n    public void set{cap(n)}({t} {n}) {{\n        this.{n} = {n};\n    }}')
    body+=['    '+r if r.strip() else '' for r in raw]
    src=f'// {comment}\npackage {pkg};\n\n'+''.join(f'import {i};\n' for i in sorted(imps))+('\n' if imps else '')+f'public class {cls}{(" "+decl) if decl else ""} {{\n'+'\n'.join(body)+'\n}\n'
    d=base+pkg.replace('.','/'); os.makedirs(d,exist_ok=True)
    open(d+'/'+cls+'.java','w').write(src)
cur=None
for line in open(sys.argv[1]):
    line=line.rstrip('\n')
    if not line.strip() or line.startswith('#'): continue
    if line.startswith('@'):
        if cur: emit(*cur)
        parts=[p.strip() for p in line[1:].split('|')]
        cur=(parts[0],parts[1],parts[2] if len(parts)>2 else '',[],[])
    elif line.startswith('+'):
        cur[4].append(line[1:])
    else:
        t,n=line.strip().rsplit(' ',1); cur[3].append((t,n))
if cur: emit(*cur)
