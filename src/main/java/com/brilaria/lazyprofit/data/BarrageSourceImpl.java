/*
 * Serves barrage and comment entries parsed from one JSON file, and falls back to embedded JSON
 * text when that file is absent or empty. It also keeps good data in static fields that every
 * caller shares. getBarrages and getComments each reread and reparse the file through
 * readAssetText, readStream and BarrageJsonParser, taking the "barrage" or "comment" array.
 * canUseTrial and decrementShowCount share one integer per good, read through PrefsHelper with a
 * default of 2. The setters fill the static fields, reset clears them, and the single INSTANCE is
 * built when the class loads.
 */
package com.brilaria.lazyprofit.data;

import kotlin.collections.CollectionsKt;

import com.brilaria.lazyprofit.bean.BarrageAndComment;
import com.brilaria.lazyprofit.bean.VipGoods;
import com.brilaria.lazyprofit.parser.BarrageJsonParser;
import com.brilaria.lazyprofit.util.PrefsHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.dorravio.file.FileLoader;
import org.json.JSONArray;
import org.zenvenix.facade.Sdk;

public final class BarrageSourceImpl implements BarrageSource {
   /**
    * Singleton built in the static initializer; readAssetText calls readStream through it.
    */
   public static final BarrageSourceImpl INSTANCE;
   /**
    * Static, so every caller sees the same list; it is null until setGoodList runs, and null again
    * after reset.
    */
   public static List<VipGoods> goodList;
   /**
    * Static JSON form of the goods, written only by setGoodJsonArray and cleared by reset; nothing
    * here derives it from goodList.
    */
   public static JSONArray goodJsonArray;

   /**
    * Joins the lines with no separator, so the lines "[1," and "2]" become "[1,2]"; a line break
    * that stood between two tokens disappears.
    */
   private final String readStream(InputStream stream) throws IOException {
      StringBuilder builder = new StringBuilder();
      // Decodes with the platform default charset; this reader is never closed here, and the
      // caller closes the underlying stream instead.
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

      // Stops as soon as ready() reports that no input can be read without blocking, rather than
      // reading until readLine returns null.
      while (reader.ready()) {
         builder.append(reader.readLine());
      }

      return builder.toString();
   }

   /**
    * Returns the file's text, or null when FileLoader gives no stream or reading throws an
    * Exception; the callers treat null and empty text alike and switch to the embedded JSON.
    */
   private final String readAssetText(String name) {
      try {
         InputStream stream = FileLoader.INSTANCE.open(name)

;

         String text;
         if (stream != null) {
            try {
               text = INSTANCE.readStream(stream);
            } catch (Exception e) {
               // A read failure is swallowed here, but the finally block still closes the stream.
               text = null;
            } finally {
               // An IOException from close is not caught by the inner catch; it reaches the outer
               // catch and is rethrown unchecked.
               stream.close();
            }
         } else {
            text = null;
         }

         return text;
      } catch (Throwable thrown) {
         // Failures from FileLoader.open or from close leave this method even though it declares
         // no throws clause.
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public JSONArray getGoodJsonArray() {
      // Null before setGoodJsonArray runs and after reset.
      return goodJsonArray;
   }

   @Override
   public boolean canUseTrial(String goodId) {
      // Reads the counter stored under "t_b_p_v" plus goodId, with the same name argument and
      // default 2 that decrementShowCount uses. The result is true only at 0 or below, so a fresh
      // good gives false, and after two decrementShowCount calls (2 to 1 to 0) it gives true.
      return PrefsHelper.getInt2("t_b_f_n_v", Sdk.getContext(), "t_b_p_v" + goodId, 2) <= 0;
   }

    @Override
    public List<BarrageAndComment> getBarrages() {
      // Reads and parses the file on every call; nothing is cached between calls.
      String text = readAssetText("vip_barrage_comment.json");
      // Built-in data used when the file is missing or empty
      if (text == null || text.length() == 0) {
         // Holds both a "barrage" and a "comment" array, so getComments can use the same text;
         // this method reads only the "barrage" array.
         text = "{\n  \"barrage\": [\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/20230302212423f75183b199.jpeg\",\n      \"name\": \"\u5927**\u5965\",\n      \"content\": \"\u4e8e8\u5206\u949f\u524d\u5f00\u901a\u5e74\u4f1a\u5458\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/20230302212439cbf941c365.jpeg\",\n      \"name\": \"C**y\",\n      \"content\": \"\u4e8e7\u5206\u949f\u524d\u5f00\u901a\u5e74\u4f1a\u5458\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/2023030221245589f4df2545.jpeg\",\n      \"name\": \"w**s\",\n      \"content\": \"\u4e8e7\u5206\u949f\u524d\u5f00\u901a\u5e74\u4f1a\u5458\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/20230302212627e62ab68c0c.jpeg\",\n      \"name\": \"\u68a6**\u4ed4\",\n      \"content\": \"\u4e8e8\u5206\u949f\u524d\u5f00\u901a\u5e74\u4f1a\u5458\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/2023030221264137395956a6.jpeg\",\n      \"name\": \"\u5929**\u7f8e\",\n      \"content\": \"\u4e8e9\u5206\u949f\u524d\u5f00\u901a\u5e74\u4f1a\u5458\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/20230302212659904955703b.jpeg\",\n      \"name\": \"\u51b0**\u7f8e\",\n      \"content\": \"\u4e8e9\u5206\u949f\u524d\u5f00\u901a\u5e74\u4f1a\u5458\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/20230302212715c1f892642f.jpeg\",\n      \"name\": \"\u79bb**\u5c71\",\n      \"content\": \"\u4e8e9\u5206\u949f\u524d\u5f00\u901a\u5e74\u4f1a\u5458\"\n    }\n  ],\n  \"comment\": [\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/202303022127516727ed5241.jpeg\",\n      \"name\": \"\u6211**\u4f5c\",\n      \"content\": \"\u5b83\u7684\u8bed\u8a00\u5904\u7406\u80fd\u529b\u771f\u7684\u633a\u597d\uff0c\u6211\u662f\u505a\u7f16\u5bfc\u7684\uff0c\u80fd\u5e2e\u6211\u5199\u811a\u672c\uff0c\u53ea\u9700\u8981\u6211\u60f3\u597d\u547d\u9898\u5c31\u884c\uff0c\u771f\u7684\u597d\u7528\uff01\u5899\u88c2\u63a8\u8350\uff01\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/2023030221280440e626ce9b.jpeg\",\n      \"name\": \"\u51b0**\u751c\",\n      \"content\": \"\u6211\u662f\u4e00\u4e2a\u7f16\u8f91\uff0c\u4f5c\u4e3a\u6587\u6848\u5de5\u4f5c\u8005\uff0c\u65e5\u5e38\u9700\u8981\u5f88\u591a\u7075\u611f\u5199\u6587\u6863\uff0c\u6211\u662f\u7528AI\u7ed9\u6211\u7075\u611f\uff0c\u4e0d\u8fc7\u751f\u6d3b\u4e2d\u6709\u4e9b\u95ee\u9898\u61d2\u5f97\u641e\u4e5f\u4f1a\u7528\u5230\uff0c\u6240\u4ee5\u76f4\u63a5\u4e70\u5e74\u4f1a\u5458\uff0c\u4e00\u5929\u4e0d\u52301\u5757\u94b1\uff0c\u5929\u5929\u7528\u5212\u7b97\u7684\u561e\uff01\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/20230302212818ffe0af0f3d.jpeg\",\n      \"name\": \"\u5bd2**\u567b\",\n      \"content\": \"\u7528AI\u5199\u8bba\u6587\u5c31\u7b97\u4e86\uff0c\u53ef\u4ee5\u7a7f\u63d2\u7740\u5199\uff0c\u5e2e\u6211\u63d0\u5347\u6548\u7387\uff0c\u6587\u7b14\u4e0d\u592a\u597d\u5b83\u80fd\u5e2e\u5fd9\u6da6\u8272\u5c31\u5f88\u68d2\u5566\"\n    },\n        {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/2023030221283168429b2ff4.jpeg\",\n      \"name\": \"\u751f**\u7f8e\",\n      \"content\": \"\u6296\u97f3\u4e0b\u8f7d\u7684\uff0c\u6211\u8bd5\u7740\u95ee\u4e86\u4e00\u4e2a\u65e5\u5e38\u56f0\u6270\u6211\u7684\u95ee\u9898\uff0c\u89e3\u91ca\u5f88\u8be6\u7ec6\uff01\"\n    }\n  ]\n}";
      }

      try {
         // Any parse failure yields CollectionsKt.emptyList() instead of propagating, so callers never see an
         // exception here.
         return BarrageJsonParser.INSTANCE.parseBarrages("barrage", text);
      } catch (Exception e) {
         return CollectionsKt.emptyList();
      }
   }

   @Override
   public void setGoodJsonArray(JSONArray goodJSONArray) {
      // Writes the static field, so the new array replaces the old one for every caller.
      goodJsonArray = goodJSONArray;
   }

   @Override
   public void setGoodList(List<VipGoods> goodList) {
      // Qualified with the class name because the parameter shadows the static field.
      BarrageSourceImpl.goodList = goodList;
   }

    @Override
    public List<BarrageAndComment> getComments() {
      // Reads the same file as getBarrages with the same fallback; only the key passed to the
      // parser differs.
      String text = readAssetText("vip_barrage_comment.json");
      // Built-in data used when the file is missing or empty
      if (text == null || text.length() == 0) {
         // A copy of the fallback text in getBarrages; if one copy is edited without the other,
         // the two methods disagree whenever the file is missing.
         text = "{\n  \"barrage\": [\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/20230302212423f75183b199.jpeg\",\n      \"name\": \"\u5927**\u5965\",\n      \"content\": \"\u4e8e8\u5206\u949f\u524d\u5f00\u901a\u5e74\u4f1a\u5458\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/20230302212439cbf941c365.jpeg\",\n      \"name\": \"C**y\",\n      \"content\": \"\u4e8e7\u5206\u949f\u524d\u5f00\u901a\u5e74\u4f1a\u5458\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/2023030221245589f4df2545.jpeg\",\n      \"name\": \"w**s\",\n      \"content\": \"\u4e8e7\u5206\u949f\u524d\u5f00\u901a\u5e74\u4f1a\u5458\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/20230302212627e62ab68c0c.jpeg\",\n      \"name\": \"\u68a6**\u4ed4\",\n      \"content\": \"\u4e8e8\u5206\u949f\u524d\u5f00\u901a\u5e74\u4f1a\u5458\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/2023030221264137395956a6.jpeg\",\n      \"name\": \"\u5929**\u7f8e\",\n      \"content\": \"\u4e8e9\u5206\u949f\u524d\u5f00\u901a\u5e74\u4f1a\u5458\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/20230302212659904955703b.jpeg\",\n      \"name\": \"\u51b0**\u7f8e\",\n      \"content\": \"\u4e8e9\u5206\u949f\u524d\u5f00\u901a\u5e74\u4f1a\u5458\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/20230302212715c1f892642f.jpeg\",\n      \"name\": \"\u79bb**\u5c71\",\n      \"content\": \"\u4e8e9\u5206\u949f\u524d\u5f00\u901a\u5e74\u4f1a\u5458\"\n    }\n  ],\n  \"comment\": [\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/202303022127516727ed5241.jpeg\",\n      \"name\": \"\u6211**\u4f5c\",\n      \"content\": \"\u5b83\u7684\u8bed\u8a00\u5904\u7406\u80fd\u529b\u771f\u7684\u633a\u597d\uff0c\u6211\u662f\u505a\u7f16\u5bfc\u7684\uff0c\u80fd\u5e2e\u6211\u5199\u811a\u672c\uff0c\u53ea\u9700\u8981\u6211\u60f3\u597d\u547d\u9898\u5c31\u884c\uff0c\u771f\u7684\u597d\u7528\uff01\u5899\u88c2\u63a8\u8350\uff01\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/2023030221280440e626ce9b.jpeg\",\n      \"name\": \"\u51b0**\u751c\",\n      \"content\": \"\u6211\u662f\u4e00\u4e2a\u7f16\u8f91\uff0c\u4f5c\u4e3a\u6587\u6848\u5de5\u4f5c\u8005\uff0c\u65e5\u5e38\u9700\u8981\u5f88\u591a\u7075\u611f\u5199\u6587\u6863\uff0c\u6211\u662f\u7528AI\u7ed9\u6211\u7075\u611f\uff0c\u4e0d\u8fc7\u751f\u6d3b\u4e2d\u6709\u4e9b\u95ee\u9898\u61d2\u5f97\u641e\u4e5f\u4f1a\u7528\u5230\uff0c\u6240\u4ee5\u76f4\u63a5\u4e70\u5e74\u4f1a\u5458\uff0c\u4e00\u5929\u4e0d\u52301\u5757\u94b1\uff0c\u5929\u5929\u7528\u5212\u7b97\u7684\u561e\uff01\"\n    },\n    {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/20230302212818ffe0af0f3d.jpeg\",\n      \"name\": \"\u5bd2**\u567b\",\n      \"content\": \"\u7528AI\u5199\u8bba\u6587\u5c31\u7b97\u4e86\uff0c\u53ef\u4ee5\u7a7f\u63d2\u7740\u5199\uff0c\u5e2e\u6211\u63d0\u5347\u6548\u7387\uff0c\u6587\u7b14\u4e0d\u592a\u597d\u5b83\u80fd\u5e2e\u5fd9\u6da6\u8272\u5c31\u5f88\u68d2\u5566\"\n    },\n        {\n      \"avatar\": \"https://static-update.cdn.example/v5/898494730/jpeg/2023030221283168429b2ff4.jpeg\",\n      \"name\": \"\u751f**\u7f8e\",\n      \"content\": \"\u6296\u97f3\u4e0b\u8f7d\u7684\uff0c\u6211\u8bd5\u7740\u95ee\u4e86\u4e00\u4e2a\u65e5\u5e38\u56f0\u6270\u6211\u7684\u95ee\u9898\uff0c\u89e3\u91ca\u5f88\u8be6\u7ec6\uff01\"\n    }\n  ]\n}";
      }

      try {
         // On a parse failure this returns CollectionsKt.emptyList(), matching getBarrages.
         return BarrageJsonParser.INSTANCE.parseBarrages("comment", text);
      } catch (Exception e) {
         return CollectionsKt.emptyList();
      }
   }

   /**
    * Clears both static fields; getGoodList and getGoodJsonArray then return null until the
    * setters run again.
    */
   public final void reset() {
      goodList = null;
      goodJsonArray = null;
   }

   /**
    * Not declared in GoodSource, so code that holds only the interface cannot read the list.
    */
   public final List<VipGoods> getGoodList() {
      return goodList;
   }

    @Override
    public void decrementShowCount(String goodId) {
      // Reads and then writes with no locking, so two concurrent calls can both read 2 and both
      // store 1.
      int count = PrefsHelper.getInt2("t_b_f_n_v", Sdk.getContext(), "t_b_p_v" + goodId, 2);
      // There is no lower bound: from the default 2, three calls store 1, then 0, then -1, and
      // canUseTrial returns true from 0 on.
      PrefsHelper.putInt2("t_b_f_n_v", Sdk.getContext(), "t_b_p_v" + goodId, count - 1);
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so any Throwable is thrown as it is. The
      // RuntimeException return type lets callers write "throw rethrowUnchecked(...)", but the
      // method never returns.
      throw (T) thrown;
   }

   static {
      // Runs once when the class loads, so INSTANCE is set before any method can use it; goodList
      // and goodJsonArray start as null.
      BarrageSourceImpl instance = new BarrageSourceImpl();
      INSTANCE = instance;
   }
}
