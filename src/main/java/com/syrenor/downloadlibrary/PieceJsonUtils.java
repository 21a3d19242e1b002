/*
 * Converts lists of download piece records to and from a JSON array string. toJson writes one
 * object per piece. fromJson parses each object into a new PieceInfo and merges it into a list by
 * index, updating a matching entry in place or appending a new one. Pieces are identified only by
 * their index, which both equals and the merge rely on.
 */
package com.syrenor.downloadlibrary;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PieceJsonUtils {

	public static String toJson(List<PieceInfo> list){
			
		// Null and empty lists both give an empty string, which fromJson in turn maps to null
		// rather than to an empty list.
		if (list == null || list.size() == 0){
			return "";
		}
		
		JSONArray array = new JSONArray();
		
		for (PieceInfo piece : list) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("index",piece.index);
				obj.put("startPos",piece.startPos);
				obj.put("endPos",piece.endPos);
				obj.put("status",piece.status);
				obj.put("retryAfter",piece.retryAfter);
				obj.put("currentByte",piece.currentByte);
				obj.put("failedNum",piece.failedNum);
				// The key is written in lower case as httpcode, matching the key that fromJson
				// reads.
				obj.put("httpcode",piece.httpCode);
				array.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return array.toString();
		
	}
	
	 /**合并分片进度表：相同索引的分片被更新，否则追加
     */
    private static void mergePiece(List<PieceInfo> addPieceList, PieceInfo piece){
    	
    	int index = -1;
    	// This is a linear search using PieceInfo.equals, so a match means the same index whatever
    	// the other fields hold.
    	for (int i = 0; i < addPieceList.size(); i++) {
    		if(addPieceList.get(i).equals(piece)){
    			index = i;
    			break;
    		}
    	}
    	
    	if(index == -1){
    		//说明在表里并没有找到相同的分片
    		addPieceList.add(piece);
    		return;
    	}
    	
    	// Every field is copied into the existing object rather than replacing it, so any
    	// reference held to that list entry sees the new values.
    	addPieceList.get(index).copyFrom(piece);
    	
    }
    
    public static List<PieceInfo> fromJson(List<PieceInfo> oldPieces, String json) {
    	
    	if (TextUtils.isEmpty(json)) {
			return null;
		}
    	
    	JSONArray array;
    	List<PieceInfo> pieceInfos ;
		try {
			array = new JSONArray(json);
			// When oldPieces is supplied, it is itself mutated and returned, not copied.
			if (oldPieces == null) {
				pieceInfos = new ArrayList<>();
			}else {
				pieceInfos = oldPieces;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				PieceInfo piece = new PieceInfo();
				// Missing keys read as 0, so an object without an index gets 0 rather than the
				// field default of -1.
				piece.index = obj.optInt("index");
				piece.currentByte = obj.optLong("currentByte");
				piece.status = obj.optInt("status");
				piece.startPos = obj.optLong("startPos");
				piece.endPos = obj.optLong("endPos");
				piece.failedNum = obj.optInt("failedNum");
				piece.retryAfter = obj.optLong("retryAfter");
				piece.httpCode = obj.optInt("httpcode");
				PieceJsonUtils.mergePiece(pieceInfos, piece);
			}
			
			return pieceInfos;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    
    /**
     * A mutable, Serializable record of one piece and its progress and failure counters.
     */
    public static class PieceInfo implements Serializable{
    	public int index = -1;          // 分片索引
        public long startPos;           // 起始位置
        public long endPos;             // 结束位置
        public long currentByte;        // 当前字节
        public int status;              // 状态
        public int failedNum;           // 分片失败的次数
        public long retryAfter;         // 重试等待时间
        public int httpCode;            // 分片的httpcode

        public void copyFrom(final PieceInfo that) {
            if (that == null) {
                return;
            }
            this.index = that.index;
            this.startPos = that.startPos;
            this.endPos = that.endPos;
            this.currentByte = that.currentByte;
            this.status = that.status;
            this.failedNum = that.failedNum;
            this.retryAfter = that.retryAfter;
            this.httpCode = that.httpCode;
        }
        
        @Override
        public boolean equals(Object o) {
        	// Two pieces with index 3 are equal even if their positions differ, while an argument
        	// that is not a PieceInfo falls back to identity comparison.
        	if (o instanceof PieceInfo) {
				return ((PieceInfo)o).index == this.index;
			}else {
				return super.equals(o);
			}
        	
        }
        
        @Override
        public String toString() {
        	// httpCode is not included in this text.
        	return "index: "+ index+ ", startPos: "	+startPos+  ", endPos: "+endPos +  ", status="+status
        			+  ", currentByte=" +currentByte+ ", failNum: "+failedNum +", retryAfter: "+retryAfter;
        }
    }
	
}
