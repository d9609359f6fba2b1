/*
 * Builds the airport city list shown to the user, grouped under header rows, plus a lookup from
 * airport code to city. getCities parses a bundled JSON asset once and caches the result, and
 * findAirportByCode triggers that parse while its map is still empty. If the asset cannot be read
 * or parsed, getCities returns a list built at class load from the built-in table, and those
 * entries are never added to the lookup map.
 */
package com.PriviRen.apis;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.PriviRen.model.City;

/**
 * 机场城市帮助类
 * */
public final class AirportCities {
	
	/**
	 * Set only after a JSON parse succeeds; each later call then returns this same list instance,
	 * so every caller shares it.
	 */
	private static List cachedCities = null;
	/**
	 * Keyed by each parsed city's pinyinName, which holds the JSON "airportCode" value; header
	 * rows are not added.
	 */
	private static Map airportsByCode = new HashMap();  
	
	/**
	 * 根据机场国际三字码查找机场对象
	 * */
	public static City findAirportByCode(String code){
		// An empty map means no parse has filled it yet, so parsing is tried first; a code still
		// absent afterwards yields null.
		if(airportsByCode.size()<=0){
			getCities();
		}
		return (City) airportsByCode.get(code);
	}
	
	/**
	 * 获取所有机场城市
	 * */
	public static List getCities(){
		if(cachedCities != null){
			return cachedCities;
		}
		
		String jsonData = readAirportJson();
		if(jsonData != null){
			cachedCities = new ArrayList();
			try {
				JSONArray result = new JSONArray(jsonData);
				// The asset must be an array of groups, each with an "index" string and a "cities"
				// array; a missing key makes getString or getJSONArray throw JSONException.
				for(int i=0;i<result.length();i++){
					JSONObject cityIndex = result.getJSONObject(i);
					String indexKey = cityIndex.getString("index");
					// 添加当前字母索引
					City idx = new City();idx.cityCode = indexKey;idx.cityName = indexKey;idx.hot = true;idx.airportCode = idx.cityCode;
					// The header row uses the group key as its code, name and airportCode and has
					// hot set to true, so it sits in the list just before its cities.
					cachedCities.add(idx);
					
					JSONArray items = cityIndex.getJSONArray("cities");
					for(int j=0;j<items.length();j++){
						JSONObject cityItem = items.getJSONObject(j);
						City city = new City();
						// JSON keys map onto differently named fields: "name" to cityCode,
						// "enName" to cityName, "airportCode" to pinyinName, and airportCode takes
						// the group key, e.g. a city under index "B" gets airportCode "B".
						city.cityCode = cityItem.getString("name");
						city.cityName = cityItem.getString("enName");
						city.pinyinName = cityItem.getString("airportCode");
						city.airportCode = indexKey;
						cachedCities.add(city);
						airportsByCode.put(city.pinyinName, city);
					}
				}
				return cachedCities;
			} catch (JSONException e) {
				e.printStackTrace();
				// The partly filled list is not kept, so later calls do not return it.
				cachedCities = null;
			}
		}
		// Reached when the asset cannot be read or the JSON fails; cachedCities stays null, so the
		// next call tries the asset again.
		return fallbackCities;
	}
	
	/**
	 * 读取JSON数据
	 * */
	private static String readAirportJson(){
		ByteArrayOutputStream output = null;
		InputStream input = null;
		try{
			String rcontent = null;
			// Copies the whole asset into memory in 1024-byte chunks, then decodes it as UTF-8.
			input = ApplicationAPI.getContext().getAssets().open("airport_cities.json");
			output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			while(true){
				int count = input.read(buffer);
				if( count==-1 )	break;
				output.write(buffer, 0, count);
			}
			rcontent = new String(output.toByteArray(),"utf-8");
			return rcontent;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// close.
			try{
				if(output != null)	output.close();
			}catch(IOException e){}
			try{
				if(input != null)	input.close();
			}catch(IOException e){}
		}
		return null;
	}
	
	/**
	 * 三字码列表
	 * 
	 * */
	private static final String[][] airportTable = {
		{"热门城市", "热门城市", null},
		{"北京南苑", "热门城市", "NAY"},
		{"北京首都", "热门城市", "PEK"},
		{"上海虹桥", "热门城市", "SHA"},
		{"上海浦东", "热门城市", "PVG"},
		{"广州", "热门城市", "CAN"},
		{"深圳", "热门城市", "SZX"},
		{"成都", "热门城市", "CTU"},
		{"杭州", "热门城市", "HGH"},
		{"武汉", "热门城市", "WUH"},
		{"西安", "热门城市", "XIY"},
		{"重庆", "热门城市", "CKG"},
		{"青岛", "热门城市", "TAO"},
		{"长沙", "热门城市", "CSX"},
		{"南京", "热门城市", "NKG"},
		{"厦门", "热门城市", "XMN"},
		{"昆明", "热门城市", "KMG"},
		{"大连", "热门城市", "DLC"},
		{"天津", "热门城市", "TSN"},
		{"郑州", "热门城市", "CGO"},
		{"三亚", "热门城市", "SYX"},
		{"济南", "热门城市", "TNA"},
		{"福州", "热门城市", "FOC"},

		
		{"A", "A", null},
		{"阿里", "ALI", "NGQ"},
		
		{"B", "B", null},
		{"北海", "BEIHAI", "BHY"},
		{"北京南苑", "BEIJINGNANYUAN", "NAY"},
		{"北京首都", "BEIJINGSHOUDU", "PEK"},
		
		{"C", "C", null},
		{"长春", "CHANGCHUN", "CGQ"},
		{"昌都", "CHANGDU", "BPX"},
		{"长沙", "CHANGSHA", "CSX"},
		{"长治", "CHANGZHI", "CIH"},
		{"常州", "CHANGZHOU", "CZX"},
		{"成都", "CHENGDU", "CTU"},
		{"重庆", "CHONGQING", "CKG"},
		
		{"D", "D", null},
		{"大理", "DALI", "DLU"},
		{"大连", "DALIAN", "DLC"},
		{"大庆", "DAQING", "DQA"},
		{"达县", "DAXIAN", "DAX"},
		{"迪庆", "DIQING", "DIG"},
		{"敦煌", "DUNHUANG", "DNH"},
		
		{"E", "E", null},
		{"鄂尔多斯", "EERDUOSI", "DSN"},
		
		{"F", "F", null},
		{"福州", "FUZHOU", "FOC"},

		{"G", "G", null},
		{"格尔木", "GEERMU", "GOQ"},
		{"广州", "GUANGZHOU", "CAN"},
		{"桂林", "GUILIN", "KWL"},
		{"贵阳", "GUIYANG", "KWE"},
		
		{"H", "H", null},
		{"哈尔滨", "HAERBIN", "HRB"},
		{"海口", "HAIKOU", "HAK"},
		{"杭州", "HANGZHOU", "HGH"},
		{"合肥", "HEFEI", "HFE"},
		{"黄山", "HUANGSHAN", "TXN"},
		{"呼和浩特", "HUHEHAOTE", "HET"},
		
		{"J", "J", null},
		{"嘉峪关", "JIAYUGUAN", "JGN"},
		{"济南", "JINAN", "TNA"},
		{"井冈山", "JINGGANGSHAN", "JGS"},
		{"景洪", "JINGHONG", "JHG"},
		{"济宁", "JINING", "JNG"},
		{"晋江", "JINJIANG", "JJN"},
		{"九寨沟", "JIUZHAIGOU", "JZH"},
		
		{"K", "K", null},
		{"康定", "KANGDING", "KGT"},
		{"库尔勒", "KUERLE", "KRL"},
		{"昆明", "KUNMING", "KMG"},
		
		{"L", "L", null},
		{"兰州", "LANZHOU", "LHW"},
		{"拉萨", "LASA", "LXA"},
		{"连云港", "LIANYUNGANG", "LYG"},
		{"丽江", "LIJIANG", "LJG"},
		{"临沂", "LINYI", "LYI"},
		{"林芝", "LINZHI", "LZY"},
		{"柳州", "LIUZHOU", "LZH"},
		{"洛阳", "LUOYANG", "LYA"},

		{"M", "M", null},
		{"芒市", "MANGSHI", "LUM"},

		{"N", "N", null},
		{"南昌", "NANCHANG", "KHN"},
		{"南充", "NANCHONG", "NAO"},
		{"南京", "NANJING", "NKG"},
		{"南宁", "NANNING", "NNG"},
		{"南通", "NANTONG", "NTG"},
		{"宁波", "NINGBO", "NGB"},
		
		{"P", "P", null},
		{"攀枝花", "PANZHIHUA", "PZI"},

		{"Q", "Q", null},
		{"青岛", "QINGDAO", "TAO"},
		{"秦皇岛", "QINHUANGDAO", "SHP"},

		{"R", "R", null},
		{"日喀则", "RIKAZE", "RKZ"},

		{"S", "S", null},
		{"三亚", "SANYA", "SYX"},
		{"上海虹桥", "SHANGHAIHONGQIAO", "SHA"},
		{"上海浦东", "SHANGHAIPUDONG", "PVG"},
		{"汕头", "SHANTOU", "SWA"},
		{"沈阳", "SHENYANG", "SHE"},
		{"深圳", "SHENZHEN", "SZX"},
		{"石家庄", "SHIJIAZHUANG", "SJW"},
		
		{"T", "T", null},
		{"太原", "TAIYUAN", "TYN"},
		{"台州路桥", "TAIZHOULUQIAO", "HYN"},
		{"腾冲", "TENGCHONG", "TCZ"},
		{"天津", "TIANJIN", "TSN"},
		
		{"W", "W", null},
		{"万州", "WANZHOU", "WXN"},
		{"温州", "WENZHOU", "WNZ"},
		{"武汉", "WUHAN", "WUH"},
		{"乌鲁木齐", "WULUMUQI", "URC"},
		{"无锡", "WUXI", "WUX"},

		{"X", "X", null},
		{"厦门", "XIAMEN", "XMN"},
		{"西安", "XIAN", "XIY"},
		{"西昌", "XICHANG", "XIC"},
		{"西宁", "XINING", "XNN"},
		{"徐州", "XUZHOU", "XUZ"},

		{"Y", "Y", null},
		{"烟台", "YANTAI", "YNT"},
		{"宜昌", "YICHANG", "YIH"},
		{"银川", "YINCHUAN", "INC"},
		{"义乌", "YIWU", "YIW"},
		{"榆林", "YULIN", "UYN"},
		{"运城", "YUNCHENG", "YCU"},

		{"Z", "Z", null},
		{"张家界", "ZHANGJIAJIE", "DYG"},
		{"湛江", "ZHANJIANG", "ZHA"},
		{"郑州", "ZHENGZHOU", "CGO"},
		{"珠海", "ZHUHAI", "ZUH"}
	};
	/**
	 * 读取JSON数据失败时的兜底数据
	 * */
	private static final List fallbackCities = new ArrayList();
	static {
		// Runs after airportTable and fallbackCities exist, since static initializers run in
		// textual order. Rows with a null third column are headers; every row takes the latest
		// header's code as airportCode, e.g. {"B","B",null} sets index to "B" and the next row 北海
		// gets airportCode "B", while the leading hot-city rows get "热门城市".
		String index = null;
		City city;
		for(int i=0;i<airportTable.length;i++){

			String[] item = airportTable[i];
			
			// 如果为城市字母索引
			city = new City();
			city.cityCode = item[0];
			city.cityName = item[1];
			city.pinyinName = item[2];
			if(city.pinyinName == null){
				city.hot = true;
				index = city.cityCode;
			}
			city.airportCode = index;
			fallbackCities.add(city);
		}
	}

}
