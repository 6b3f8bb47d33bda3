/* A small stand-in for the native KHMatrix matrix library, written from the callers of the Java
   binding (JNA interface KHMatrixJavaLibrary); Maven builds it with gcc into libKHMatrix.so. */

#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdarg.h>
#include <time.h>
#include <ctype.h>

#define MAX_SUB 128
#define ITEM_START (-1)
#define ITEM_END (-2)
#define ITEM_NONE (-3)

typedef struct
{
   int *v;
   int n, cap;
} IntVec;

typedef struct Ctx
{
   int *items;
   int len;
   IntVec succ;        /* pairs item, count in insertion order */
   struct Ctx *next;   /* hash chain */
} Ctx;

typedef struct
{
   int type, levelDown, method, stop, restart, skill;
   IntVec start;
   Ctx **ctx;          /* contexts in insertion order */
   int nCtx, capCtx;
   Ctx **bucket;
   int nBucket;
   char **words;
   int nWords, capWords;
   int *wordHash;      /* open addressing, word ID + 1 */
   int nWordHash;
} Sub;

typedef struct
{
   Sub sub[MAX_SUB];
   int max, current;
   char *desc;
   int pre, useStart, useEnd, maxLen, symMaxLen, language, usePhrases;
   int method, stop, restart, skill, ai;
} Matrix;

typedef struct
{
   char **names;
   int n;
} NameList;

typedef struct
{
   FILE *f;
   char *buf;
   int len, max;
} Out;

static int g_debugLevel = 0;
static int g_seeded = 0;
static int g_readError = 0;

/* ---------------------------------------------------------------- helpers */

static void g_push(IntVec *a, int x)
{
   if (a->n == a->cap)
   {
      a->cap = a->cap ? 2 * a->cap : 16;
      a->v = realloc(a->v, a->cap * sizeof(int));
   }
   a->v[a->n++] = x;
}

static char *g_strdupLen(const char *s, int len)
{
   char *d = malloc(len + 1);
   memcpy(d, s, len);
   d[len] = 0;
   return d;
}

static int g_clamp(int x, int lo, int hi)
{
   return x < lo ? lo : (x > hi ? hi : x);
}

static void g_seed(void)
{
   if (!g_seeded)
   {
      srand((unsigned)time(NULL));
      g_seeded = 1;
   }
}

/* a random number 0..n-1 (n > 0) */
static int g_rnd(int n)
{
   unsigned long r = (unsigned long)rand() * ((unsigned long)RAND_MAX + 1) + (unsigned long)rand();
   return (int)(r % (unsigned long)n);
}

static int g_isSpace(unsigned char c)
{
   return c == 0 || isspace(c);
}

static int g_endsPhrase(char c)
{
   return c == '.' || c == '!' || c == '?' || c == '\n' || c == '\r';
}

static unsigned g_hash(const unsigned char *p, int n)
{
   unsigned h = 2166136261u;
   int i;
   for (i = 0; i < n; i++)
      h = (h ^ p[i]) * 16777619u;
   return h;
}

static void g_out(Out *o, const char *p, int n)
{
   if (o->f)
   {
      fwrite(p, 1, n, o->f);
      return;
   }
   while (n-- > 0 && o->len < o->max - 1)
      o->buf[o->len++] = *p++;
   o->buf[o->len] = 0;
}

/* ---------------------------------------------------------------- rules */

static Sub *g_cur(void *matrix)
{
   Matrix *m = matrix;
   return &m->sub[m->current];
}

static unsigned g_ctxHash(const int *items, int len)
{
   return g_hash((const unsigned char *)items, len * (int)sizeof(int));
}

static Ctx *g_find(Sub *s, const int *items, int len)
{
   Ctx *c;
   if (s->nBucket == 0)
      return NULL;
   for (c = s->bucket[g_ctxHash(items, len) & (s->nBucket - 1)]; c; c = c->next)
   {
      if (c->len == len && memcmp(c->items, items, len * sizeof(int)) == 0)
         return c;
   }
   return NULL;
}

static void g_rehash(Sub *s, int nBucket)
{
   int i;
   unsigned h;
   free(s->bucket);
   s->nBucket = nBucket;
   s->bucket = calloc(nBucket, sizeof(Ctx *));
   for (i = 0; i < s->nCtx; i++)
   {
      h = g_ctxHash(s->ctx[i]->items, s->ctx[i]->len) & (nBucket - 1);
      s->ctx[i]->next = s->bucket[h];
      s->bucket[h] = s->ctx[i];
   }
}

static Ctx *g_getCtx(Sub *s, const int *items, int len)
{
   Ctx *c = g_find(s, items, len);
   unsigned h;
   if (c)
      return c;
   c = calloc(1, sizeof(Ctx));
   c->items = malloc(len * sizeof(int));
   memcpy(c->items, items, len * sizeof(int));
   c->len = len;
   if (s->nCtx == s->capCtx)
   {
      s->capCtx = s->capCtx ? 2 * s->capCtx : 64;
      s->ctx = realloc(s->ctx, s->capCtx * sizeof(Ctx *));
   }
   s->ctx[s->nCtx++] = c;
   if (s->nCtx > s->nBucket)
      g_rehash(s, s->nBucket ? 2 * s->nBucket : 64);
   else
   {
      h = g_ctxHash(items, len) & (s->nBucket - 1);
      c->next = s->bucket[h];
      s->bucket[h] = c;
   }
   return c;
}

static void g_addSucc(Ctx *c, int item, int count)
{
   int i;
   for (i = 0; i < c->succ.n; i += 2)
   {
      if (c->succ.v[i] == item)
      {
         c->succ.v[i + 1] += count;
         return;
      }
   }
   g_push(&c->succ, item);
   g_push(&c->succ, count);
}

static void g_freeCtx(Ctx *c)
{
   free(c->items);
   free(c->succ.v);
   free(c);
}

static int g_maxCtxLen(Sub *s)
{
   int i, m = 0;
   for (i = 0; i < s->nCtx; i++)
   {
      if (s->ctx[i]->len > m)
         m = s->ctx[i]->len;
   }
   return m;
}

/* counts every item of [START] + items + [END] as successor of every context ending before it */
static void g_update(Matrix *m, Sub *s, const int *items, int n)
{
   IntVec seq = { NULL, 0, 0 };
   int i, j, k;
   if (m->useStart)
      g_push(&seq, ITEM_START);
   for (i = 0; i < n; i++)
      g_push(&seq, items[i]);
   if (m->useEnd)
      g_push(&seq, ITEM_END);
   for (j = 1; j < seq.n; j++)
   {
      for (k = 0; k < j; k++)
         g_addSucc(g_getCtx(s, seq.v + k, j - k), seq.v[j], 1);
   }
   free(seq.v);
}

/* ---------------------------------------------------------------- words */

static void g_wordRehash(Sub *s, int size)
{
   int i, j;
   free(s->wordHash);
   s->nWordHash = size;
   s->wordHash = calloc(size, sizeof(int));
   for (i = 0; i < s->nWords; i++)
   {
      j = g_hash((const unsigned char *)s->words[i], (int)strlen(s->words[i])) & (size - 1);
      while (s->wordHash[j])
         j = (j + 1) & (size - 1);
      s->wordHash[j] = i + 1;
   }
}

/* the symbol ID of a word, -1 where unknown and not to be added */
static int g_wordID(Sub *s, const char *w, int len, int add)
{
   int i, id;
   if (add && 2 * (s->nWords + 1) > s->nWordHash)
      g_wordRehash(s, s->nWordHash ? 2 * s->nWordHash : 64);
   if (s->nWordHash == 0)
      return -1;
   for (i = g_hash((const unsigned char *)w, len) & (s->nWordHash - 1); s->wordHash[i];
        i = (i + 1) & (s->nWordHash - 1))
   {
      id = s->wordHash[i] - 1;
      if ((int)strlen(s->words[id]) == len && memcmp(s->words[id], w, len) == 0)
         return id;
   }
   if (!add)
      return -1;
   if (s->nWords == s->capWords)
   {
      s->capWords = s->capWords ? 2 * s->capWords : 64;
      s->words = realloc(s->words, s->capWords * sizeof(char *));
   }
   s->words[s->nWords] = g_strdupLen(w, len);
   s->wordHash[i] = ++s->nWords;
   return s->nWords - 1;
}

/* ---------------------------------------------------------------- sub matrices */

static void g_initSub(Sub *s)
{
   memset(s, 0, sizeof(Sub));
   s->levelDown = -1;
   s->method = 3;
   s->restart = 1;
   s->skill = 10;
}

static void g_freeSub(Sub *s)
{
   int i;
   for (i = 0; i < s->nCtx; i++)
      g_freeCtx(s->ctx[i]);
   for (i = 0; i < s->nWords; i++)
      free(s->words[i]);
   free(s->ctx);
   free(s->bucket);
   free(s->words);
   free(s->wordHash);
   free(s->start.v);
   g_initSub(s);
}

static int g_inUse(Matrix *m)
{
   int i, n = 0;
   for (i = 0; i < MAX_SUB; i++)
      n += m->sub[i].type != 0;
   return n;
}

/* takes the lowest empty sub matrix into use while fewer than the maximum are in use; -1 if none */
static int g_take(Matrix *m, int type, int levelDown)
{
   int i;
   if (g_inUse(m) >= m->max)
      return -1;
   for (i = 0; i < MAX_SUB; i++)
   {
      if (m->sub[i].type == 0)
      {
         m->sub[i].type = type;
         m->sub[i].levelDown = levelDown;
         m->sub[i].method = m->method;
         m->sub[i].stop = m->stop;
         m->sub[i].restart = m->restart;
         m->sub[i].skill = m->skill;
         return i;
      }
   }
   return -1;
}

void s_setGlobalDefaultMatrixPropertiesForANSIText(void *matrix);

static Matrix *g_newMatrix(int max)
{
   Matrix *m = calloc(1, sizeof(Matrix));
   int i;
   for (i = 0; i < MAX_SUB; i++)
      g_initSub(&m->sub[i]);
   m->max = g_clamp(max, 1, MAX_SUB);
   m->desc = g_strdupLen("", 0);
   s_setGlobalDefaultMatrixPropertiesForANSIText(m);
   m->pre = 0;
   m->method = 3;
   m->restart = 1;
   m->skill = 10;
   m->ai = 1;
   g_seed();
   return m;
}

/* ---------------------------------------------------------------- feeding */

/* updates the char sub matrix with a phrase and, with type 1000, the symbol one with its words */
static void g_phrase(Matrix *m, int ch, int *sym, const char *p, int len)
{
   int *items = malloc((len + 1) * sizeof(int));
   int i, b, n = 0, piece;
   for (i = 0; i < len; i++)
      items[i] = (unsigned char)p[i];
   g_update(m, &m->sub[ch], items, len);
   if (m->pre == 1000)
   {
      i = 0;
      while (i < len)
      {
         while (i < len && g_isSpace((unsigned char)p[i]))
            i++;
         b = i;
         while (i < len && !g_isSpace((unsigned char)p[i]))
            i++;
         if (i == b)
            break;
         if (*sym == -2)
         {
            for (*sym = 0; *sym < MAX_SUB; (*sym)++)
            {
               if (m->sub[*sym].type == 2 && m->sub[*sym].levelDown == ch)
                  break;
            }
            if (*sym == MAX_SUB)
               *sym = g_take(m, 2, ch);
         }
         if (*sym < 0)
            break;
         items[n++] = g_wordID(&m->sub[*sym], p + b, i - b, 1);
      }
      piece = m->symMaxLen < 1 ? 1 : m->symMaxLen;
      for (b = 0; b < n; b += piece)
         g_update(m, &m->sub[*sym], items + b, n - b < piece ? n - b : piece);
   }
   free(items);
}

int s_updateMatrixWithANSIFile(void *matrix, const char *fileName, int *numberOfItems)
{
   Matrix *m = matrix;
   FILE *f = fopen(fileName, "rb");
   char *text = NULL;
   int n = 0, cap = 0, r, ch, sym = -2, len, i, b, e, p;
   if (!f)
      return -1;
   do
   {
      if (n == cap)
      {
         cap = cap ? 2 * cap : 65536;
         text = realloc(text, cap);
      }
      r = (int)fread(text + n, 1, cap - n, f);
      n += r;
   } while (r > 0);
   fclose(f);
   if (numberOfItems)
      *numberOfItems = n;
   if (n == 0)
   {
      free(text);
      return 1;
   }
   for (ch = 0; ch < MAX_SUB && m->sub[ch].type != 3; ch++)
   {
   }
   if (ch == MAX_SUB && (ch = g_take(m, 3, -1)) < 0)
   {
      free(text);
      return 0;
   }
   len = m->maxLen < 1 ? 1 : m->maxLen;
   if (m->pre == 1000 && m->usePhrases)
   {
      i = 0;
      while (i < n)
      {
         while (i < n && (text[i] == ' ' || text[i] == '\t'))
            i++;
         b = i;
         while (i < n && !g_endsPhrase(text[i]))
            i++;
         e = i;
         if (i < n)
         {
            e = (text[i] == '\n' || text[i] == '\r') ? i : i + 1;
            i++;
         }
         for (p = b; p < e; p += len)
            g_phrase(m, ch, &sym, text + p, e - p < len ? e - p : len);
      }
   }
   else
   {
      for (p = 0; p < n; p += len)
         g_phrase(m, ch, &sym, text + p, n - p < len ? n - p : len);
   }
   free(text);
   return 1;
}

/* ---------------------------------------------------------------- reading */

static void g_randomCtx(Sub *s, IntVec *h)
{
   Ctx *c = s->ctx[g_rnd(s->nCtx)];
   int i;
   h->n = 0;
   for (i = 0; i < c->len; i++)
      g_push(h, c->items[i]);
}

/* the successor of the longest suffix of the history that has rules; ITEM_NONE without rules */
static int g_next(Sub *s, IntVec *h, int method, int maxLen)
{
   Ctx *c = NULL;
   int L, i, best = 0, r;
   long total = 0, sum = 0;
   while (c == NULL)
   {
      for (L = h->n < maxLen ? h->n : maxLen; L >= 1 && c == NULL; L--)
         c = g_find(s, h->v + h->n - L, L);
      if (c == NULL)
      {
         if (s->nCtx == 0)
            return ITEM_NONE;
         g_randomCtx(s, h);
      }
   }
   if (method == 1)
   {
      for (i = 2; i < c->succ.n; i += 2)
      {
         if (c->succ.v[i + 1] > c->succ.v[best + 1])
            best = i;
      }
      return c->succ.v[best];
   }
   if (method == 2)
   {
      for (i = 0; i < c->succ.n; i += 2)
      {
         if (c->succ.v[i] >= 0)
         {
            total += c->succ.v[i + 1];
            sum += (long)c->succ.v[i] * c->succ.v[i + 1];
         }
      }
      return total ? (int)((2 * sum + total) / (2 * total)) : ITEM_END;
   }
   for (i = 0; i < c->succ.n; i += 2)
      total += c->succ.v[i + 1];
   r = g_rnd((int)total);
   for (i = 0; r >= c->succ.v[i + 1]; i += 2)
      r -= c->succ.v[i + 1];
   return c->succ.v[i];
}

static void g_startHistory(Sub *s, IntVec *h)
{
   int i;
   h->n = 0;
   if (s->start.n == 0)
      g_push(h, ITEM_START);
   for (i = 0; i < s->start.n; i++)
      g_push(h, s->start.v[i]);
}

static void g_outItem(Sub *s, Out *o, int item, int space)
{
   char c = (char)item;
   if (s->type != 2)
   {
      g_out(o, &c, 1);
      return;
   }
   if (space)
      g_out(o, " ", 1);
   if (item >= 0 && item < s->nWords)
      g_out(o, s->words[item], (int)strlen(s->words[item]));
}

/* reads n successors of the current sub matrix after its start sequence; returns the steps */
static int g_read(void *matrix, int n, Out *o)
{
   Sub *s = g_cur(matrix);
   IntVec h = { NULL, 0, 0 };
   int steps = 0, lineStart = 1, it, maxLen = g_maxCtxLen(s);
   if (s->nCtx == 0)
      return 0;
   g_startHistory(s, &h);
   while (steps < n && (o->f || o->len < o->max - 1))
   {
      it = g_next(s, &h, s->method, maxLen);
      if (it == ITEM_END && s->stop)
         break;
      steps++;
      if (it == ITEM_END)
      {
         g_out(o, "\n", 1);
         lineStart = 1;
         h.n = 0;
         if (s->restart)
            g_push(&h, ITEM_START);
         else
            g_randomCtx(s, &h);
         continue;
      }
      g_push(&h, it);
      if (it != ITEM_START)
      {
         g_outItem(s, o, it, !lineStart);
         lineStart = 0;
      }
   }
   free(h.v);
   return steps;
}

int s_readAnsiObjexsAndWriteToAnsiFile(void *matrix, int numberOfSuccessors, const char *fileName)
{
   Out o = { NULL, NULL, 0, 0 };
   int r;
   o.f = fopen(fileName, "wb");
   if (!o.f)
      return -1;
   r = g_read(matrix, numberOfSuccessors, &o);
   fclose(o.f);
   return r;
}

int s_readAnsiObjexsIntoBuffer(void *matrix, int numberOfSuccessors, char *text, int maxLength)
{
   Out o = { NULL, NULL, 0, 0 };
   if (!text || maxLength < 1)
      return -1;
   o.buf = text;
   o.max = maxLength;
   text[0] = 0;
   return g_read(matrix, numberOfSuccessors, &o);
}

/* ---------------------------------------------------------------- start sequences */

int s_generateStartSequence(void *matrix, int mode, int length, const char *text)
{
   Sub *s = g_cur(matrix);
   IntVec h = { NULL, 0, 0 }, ns = { NULL, 0, 0 };
   int i, b, it, n = 0, maxLen = g_maxCtxLen(s);
   if (mode < 0 || mode > 3 || ((mode == 1 || mode == 2) && s->nCtx == 0))
      return -1;
   if (mode == 1)
   {
      g_push(&h, ITEM_START);
      g_push(&ns, ITEM_START);
   }
   else if (mode == 2)
      g_randomCtx(s, &h);
   for (i = 0; (mode == 1 || mode == 2) && i < length; i++)
   {
      it = g_next(s, &h, mode == 1 ? 1 : 3, maxLen);
      if (it == ITEM_END && mode == 2 && n == 0)
      {
         /* a random context at the end of the text gives nothing yet: draw another one */
         g_randomCtx(s, &h);
         continue;
      }
      if (it == ITEM_END)
         break;
      g_push(&h, it);
      if (it != ITEM_START)
      {
         g_push(&ns, it);
         n++;
      }
   }
   for (i = 0; mode == 3 && text && text[i]; )
   {
      if (s->type != 2)
      {
         g_push(&ns, (unsigned char)text[i++]);
         n++;
         continue;
      }
      while (text[i] && g_isSpace((unsigned char)text[i]))
         i++;
      for (b = i; text[i] && !g_isSpace((unsigned char)text[i]); i++)
      {
      }
      if (i > b && (it = g_wordID(s, text + b, i - b, 0)) >= 0)
      {
         g_push(&ns, it);
         n++;
      }
   }
   free(h.v);
   free(s->start.v);
   s->start = ns;
   return n;
}

int s_getStartSequence(void *matrix, int *items, int maxItems)
{
   Sub *s = g_cur(matrix);
   int i, n = 0;
   for (i = 0; i < s->start.n; i++)
   {
      if (s->start.v[i] >= 0)
      {
         if (n < maxItems)
            items[n] = s->start.v[i];
         n++;
      }
   }
   return n;
}

int s_getStartSequenceText(void *matrix, char *text, int maxLength)
{
   Sub *s = g_cur(matrix);
   Out o = { NULL, NULL, 0, 0 };
   int i, first = 1;
   if (!text || maxLength < 1)
      return 0;
   o.buf = text;
   o.max = maxLength;
   text[0] = 0;
   for (i = 0; i < s->start.n; i++)
   {
      if (s->start.v[i] >= 0)
      {
         g_outItem(s, &o, s->start.v[i], !first);
         first = 0;
      }
   }
   return o.len;
}

/* ---------------------------------------------------------------- matrix and files */

void *s_createMatrix(int maxNumberOfMatrices)
{
   return g_newMatrix(maxNumberOfMatrices);
}

void s_deleteMatrix(void *matrix)
{
   Matrix *m = matrix;
   int i;
   if (!m)
      return;
   for (i = 0; i < MAX_SUB; i++)
      g_freeSub(&m->sub[i]);
   free(m->desc);
   free(m);
}

int s_writeMatrixToFile(void *matrix, const char *fileName)
{
   Matrix *m = matrix;
   FILE *f = fopen(fileName, "wb");
   Sub *s;
   Ctx *c;
   int i, j, k, ok;
   if (!f)
      return -1;
   fprintf(f, "MATRIX 1\n%d %d %d %d %d %d %d %d %d %d %d %d %d %d\n%d\n", m->pre, m->useStart,
           m->useEnd, m->maxLen, m->symMaxLen, m->language, m->usePhrases, m->method, m->stop,
           m->restart, m->skill, m->ai, m->max, m->current, (int)strlen(m->desc));
   fprintf(f, "%s\n", m->desc);
   for (i = 0; i < MAX_SUB; i++)
   {
      s = &m->sub[i];
      fprintf(f, "%d %d %d %d %d %d %d %d %d\n", s->type, s->levelDown, s->method, s->stop,
              s->restart, s->skill, s->start.n, s->nWords, s->nCtx);
      for (j = 0; j < s->start.n; j++)
         fprintf(f, "%d ", s->start.v[j]);
      fprintf(f, "\n");
      for (j = 0; j < s->nWords; j++)
         fprintf(f, "%d %s\n", (int)strlen(s->words[j]), s->words[j]);
      for (j = 0; j < s->nCtx; j++)
      {
         c = s->ctx[j];
         fprintf(f, "%d", c->len);
         for (k = 0; k < c->len; k++)
            fprintf(f, " %d", c->items[k]);
         fprintf(f, " %d", c->succ.n / 2);
         for (k = 0; k < c->succ.n; k++)
            fprintf(f, " %d", c->succ.v[k]);
         fprintf(f, "\n");
      }
   }
   ok = !ferror(f);
   return (fclose(f) == 0 && ok) ? 1 : -1;
}

static int g_readInt(FILE *f)
{
   int x = 0;
   if (fscanf(f, "%d", &x) != 1)
      g_readError = 1;
   return x;
}

/* reads len bytes that follow a single separator */
static char *g_readBytes(FILE *f, int len)
{
   char *p;
   if (len < 0 || g_readError)
   {
      g_readError = 1;
      return g_strdupLen("", 0);
   }
   p = malloc(len + 1);
   fgetc(f);
   if ((int)fread(p, 1, len, f) != len)
      g_readError = 1;
   p[len] = 0;
   return p;
}

void *s_readMatrixFromFile(const char *fileName)
{
   FILE *f = fopen(fileName, "rb");
   Matrix *m;
   Sub *s;
   Ctx *c;
   char magic[16], *w;
   int i, j, k, nStart, nWords, nCtx, len, nSucc, item, *items;
   if (!f)
      return NULL;
   if (fscanf(f, "%15s %d", magic, &i) != 2 || strcmp(magic, "MATRIX") != 0 || i != 1)
   {
      fclose(f);
      return NULL;
   }
   g_readError = 0;
   m = g_newMatrix(1);
   m->pre = g_readInt(f);
   m->useStart = g_readInt(f);
   m->useEnd = g_readInt(f);
   m->maxLen = g_readInt(f);
   m->symMaxLen = g_readInt(f);
   m->language = g_readInt(f);
   m->usePhrases = g_readInt(f);
   m->method = g_readInt(f);
   m->stop = g_readInt(f);
   m->restart = g_readInt(f);
   m->skill = g_readInt(f);
   m->ai = g_readInt(f);
   m->max = g_clamp(g_readInt(f), 1, MAX_SUB);
   m->current = g_clamp(g_readInt(f), 0, m->max - 1);
   free(m->desc);
   m->desc = g_readBytes(f, g_readInt(f));
   for (i = 0; i < MAX_SUB && !g_readError; i++)
   {
      s = &m->sub[i];
      s->type = g_readInt(f);
      s->levelDown = g_readInt(f);
      s->method = g_readInt(f);
      s->stop = g_readInt(f);
      s->restart = g_readInt(f);
      s->skill = g_readInt(f);
      nStart = g_readInt(f);
      nWords = g_readInt(f);
      nCtx = g_readInt(f);
      for (j = 0; j < nStart && !g_readError; j++)
         g_push(&s->start, g_readInt(f));
      for (j = 0; j < nWords && !g_readError; j++)
      {
         w = g_readBytes(f, g_readInt(f));
         g_wordID(s, w, (int)strlen(w), 1);
         free(w);
      }
      for (j = 0; j < nCtx && !g_readError; j++)
      {
         len = g_readInt(f);
         if (len < 1 || g_readError)
         {
            g_readError = 1;
            break;
         }
         items = malloc(len * sizeof(int));
         for (k = 0; k < len; k++)
            items[k] = g_readInt(f);
         c = g_getCtx(s, items, len);
         free(items);
         nSucc = g_readInt(f);
         for (k = 0; k < nSucc && !g_readError; k++)
         {
            item = g_readInt(f);
            g_addSucc(c, item, g_readInt(f));
         }
      }
   }
   fclose(f);
   if (g_readError)
   {
      s_deleteMatrix(m);
      return NULL;
   }
   return m;
}

void s_setMaxNumberOfMatrices(void *matrix, int maxNumberOfMatrices)
{
   ((Matrix *)matrix)->max = g_clamp(maxNumberOfMatrices, 1, MAX_SUB);
}

int s_getMaxNumberOfMatrices(void *matrix)
{
   return ((Matrix *)matrix)->max;
}

void s_setMatrixDescription(void *matrix, const char *description)
{
   Matrix *m = matrix;
   free(m->desc);
   if (!description)
      description = "";
   m->desc = g_strdupLen(description, (int)strlen(description));
}

int s_getMatrixDescription(void *matrix, char *description, int maxLength)
{
   Matrix *m = matrix;
   Out o = { NULL, NULL, 0, 0 };
   if (!description || maxLength < 1)
      return 0;
   o.buf = description;
   o.max = maxLength;
   description[0] = 0;
   g_out(&o, m->desc, (int)strlen(m->desc));
   return o.len;
}

/* ---------------------------------------------------------------- file name list */

void *s_createFileNameList(void)
{
   return calloc(1, sizeof(NameList));
}

int s_addFileNameToList(void *fileNameList, const char *fileName)
{
   NameList *l = fileNameList;
   l->names = realloc(l->names, (l->n + 1) * sizeof(char *));
   l->names[l->n++] = g_strdupLen(fileName, (int)strlen(fileName));
   return l->n;
}

void s_deleteFileNameList(void *fileNameList)
{
   NameList *l = fileNameList;
   int i;
   if (!l)
      return;
   for (i = 0; i < l->n; i++)
      free(l->names[i]);
   free(l->names);
   free(l);
}

int s_fileIsTextFile(void *fileNameList, const char *fileName)
{
   NameList *l = fileNameList;
   char buf[4096];
   FILE *f;
   int i, r, text = 1;
   for (i = 0; i < l->n && strcmp(l->names[i], fileName) != 0; i++)
   {
   }
   if (i == l->n || (f = fopen(fileName, "rb")) == NULL)
      return 0;
   while (text && (r = (int)fread(buf, 1, sizeof(buf), f)) > 0)
      text = memchr(buf, 0, r) == NULL;
   fclose(f);
   return text;
}

/* ---------------------------------------------------------------- sub matrix queries */

int s_getCurrentMatrixID(void *matrix)
{
   return ((Matrix *)matrix)->current;
}

int s_setCurrentMatrixID(void *matrix, int matrixID)
{
   Matrix *m = matrix;
   if (matrixID < 0 || matrixID >= m->max)
      return -1;
   m->current = matrixID;
   return 0;
}

int s_getCurrentMatrixIDLevelDown(void *matrix)
{
   return g_cur(matrix)->levelDown;
}

int s_getHighestOccupiedMatrixID(void *matrix)
{
   Matrix *m = matrix;
   int i;
   for (i = MAX_SUB - 1; i >= 0 && m->sub[i].type == 0; i--)
   {
   }
   return i;
}

int s_getMatrixStackPointer(void *matrix)
{
   return g_inUse(matrix);
}

int s_getMatrixType(void *matrix)
{
   return g_cur(matrix)->type;
}

int s_getCoordinateDimension(void *matrix)
{
   (void)matrix;
   return 1;
}

int s_getNumberOfWriteCounts(void *matrix)
{
   Matrix *m = matrix;
   Sub *s;
   int i, j, k, n = 0;
   for (i = 0; i < MAX_SUB; i++)
   {
      s = &m->sub[i];
      for (j = 0; j < s->nCtx; j++)
      {
         for (k = 1; k < s->ctx[j]->succ.n; k += 2)
            n += s->ctx[j]->succ.v[k];
      }
   }
   return n;
}

int s_getNumberOfMatrixElements(void *matrix)
{
   Matrix *m = matrix;
   int i, n = 0;
   for (i = 0; i < MAX_SUB; i++)
      n += m->sub[i].nCtx;
   return n;
}

int s_getNumberOfWriteElements(void *matrix)
{
   return g_cur(matrix)->nCtx;
}

int s_perform1stMemoryTest(void *matrix, int testLevel, int *singleSuccessorContexts,
                           int *severalSuccessorsContexts, int printResult)
{
   Matrix *m = matrix;
   Sub *s = &m->sub[m->current];
   int i, single = 0;
   (void)testLevel;
   for (i = 0; i < s->nCtx; i++)
      single += s->ctx[i]->succ.n == 2;
   if (singleSuccessorContexts)
      singleSuccessorContexts[0] = single;
   if (severalSuccessorsContexts)
      severalSuccessorsContexts[0] = s->nCtx - single;
   if (printResult)
   {
      printf("matrix %d: %d contexts with a single successor, %d with several\n", m->current,
             single, s->nCtx - single);
   }
   return s->nCtx;
}

int s_removeOverDeterminedElements(void *matrix)
{
   Sub *s = g_cur(matrix);
   char *del = calloc(s->nCtx + 1, 1);
   Ctx *c, *p;
   int i, n = 0;
   for (i = 0; i < s->nCtx; i++)
   {
      c = s->ctx[i];
      if (c->len >= 2 && c->succ.n == 2)
      {
         p = g_find(s, c->items + 1, c->len - 1);
         del[i] = p && p->succ.n == 2 && p->succ.v[0] == c->succ.v[0];
      }
   }
   for (i = 0; i < s->nCtx; i++)
   {
      if (del[i])
         g_freeCtx(s->ctx[i]);
      else
         s->ctx[n++] = s->ctx[i];
   }
   i = s->nCtx - n;
   s->nCtx = n;
   if (i > 0)
      g_rehash(s, s->nBucket);
   free(del);
   return i;
}

/* ---------------------------------------------------------------- global properties */

void s_setGlobalDefaultMatrixPropertiesForANSIText(void *matrix)
{
   Matrix *m = matrix;
   m->pre = 1000;
   m->useStart = 1;
   m->useEnd = 1;
   m->maxLen = 32;
   m->symMaxLen = 32;
   m->usePhrases = 1;
   m->language = 0;
}

int s_checkGlobalMatrixPropertiesForANSIText(void *matrix)
{
   Matrix *m = matrix;
   return m->pre == 1000 && m->maxLen >= 20 && m->maxLen <= 128 && m->symMaxLen >= 20
          && m->symMaxLen <= 128;
}

/* a setter and a getter of a global property (G) or of the current sub matrix (S) */
#define G_PAIR(setName, getName, field) \
   void setName(void *matrix, int value) \
   { \
      ((Matrix *)matrix)->field = value; \
   } \
   int getName(void *matrix) \
   { \
      return ((Matrix *)matrix)->field; \
   }
#define S_PAIR(setName, getName, field) \
   void setName(void *matrix, int value) \
   { \
      g_cur(matrix)->field = value; \
   } \
   int getName(void *matrix) \
   { \
      return g_cur(matrix)->field; \
   }

G_PAIR(s_setGlobalPreProcessingType, s_getGlobalPreProcessingType, pre)
G_PAIR(s_setGlobalUseStartOfSequence, s_getGlobalUseStartOfSequence, useStart)
G_PAIR(s_setGlobalUseEndOfSequence, s_getGlobalUseEndOfSequence, useEnd)
G_PAIR(s_setGlobalMaxPhraseLengthForUpdateWithSequence,
       s_getGlobalMaxPhraseLengthForUpdateWithSequence, maxLen)
G_PAIR(s_setGlobalSymbolMaxPhraseLengthForUpdateWithSequence,
       s_getGlobalSymbolMaxPhraseLengthForUpdateWithSequence, symMaxLen)
G_PAIR(s_setGlobalLanguage, s_getGlobalLanguage, language)
G_PAIR(s_setGlobalUsePhrasesForUpdateMatrixWithLongANSIText,
       s_getGlobalUsePhrasesForUpdateMatrixWithLongANSIText, usePhrases)
G_PAIR(s_setGlobalSuccessorMethod, s_getGlobalSuccessorMethod, method)
G_PAIR(s_setGlobalEnableStopItem, s_getGlobalEnableStopItem, stop)
G_PAIR(s_setGlobalRestartWithTrueStartItem, s_getGlobalRestartWithTrueStartItem, restart)
G_PAIR(s_setGlobalSkillOutputLevel, s_getGlobalSkillOutputLevel, skill)
G_PAIR(s_setMatrixAILevel, s_getMatrixAILevel, ai)
S_PAIR(s_setSucessorMethod, s_getSuccessorMethod, method)
S_PAIR(s_setEnableStopItem, s_getEnableStopItem, stop)
S_PAIR(s_setRestartWithTrueStartItem, s_getRestartWithTrueStartItem, restart)
S_PAIR(s_setSkillOutputLevel, s_getSkillOutputLevel, skill)

/* ---------------------------------------------------------------- output */

int dbPrintf(int level, const char *format, ...)
{
   va_list ap;
   int n = 0;
   if (level <= g_debugLevel)
   {
      va_start(ap, format);
      n = vprintf(format, ap);
      va_end(ap);
   }
   return n;
}

void s_flushStdOut(void)
{
   fflush(stdout);
}
