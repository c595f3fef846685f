/*
 * Keeps the shared map in ConfigUtil in step with a remote portal. At startup init posts the
 * platformId to the configured url, parses the JSON reply and merges it into the map. After that,
 * each GET or POST names an operation in the parameter "_" and carries key/value parameters, which
 * doPost applies to the same map, so ConfigUtil reads see the change at once.
 */
package com.valmezo.usportal.platformconfig.util;

import com.valmezo.usportal.common.HttpPostUtils;
import com.valmezo.xframe.utils.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 *附带同步所有参数配置完成
 * @Description ConfigServlet.java 同步，热加载
 *
 */
public class ConfigServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;
	private static Logger logger=Logger.getLogger(ConfigServlet.class);
	private String url;
	private String platformId;
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException
	{
		
		String operate=req.getParameter("_");
		if(operate==null)
		{
			logger.error("统一门户同步过来数据的操作类型【add，update，delete，reload】为null");
			return;
		}
		// reload empties the map first, so afterwards it holds only the keys sent in this request.
		if(operate.equals("reload"))
		{
			ConfigUtil.map.clear();
		}
		String key=null;
		String[] value=null;
		Map<String, String[]> map=req.getParameterMap();
		Iterator<String> iterator=map.keySet().iterator();
		while(iterator.hasNext())
		{
			key=iterator.next();
			value=map.get(key);
			logger.debug("执行参数同步:"+operate+","+key+","+value[0]);
			// Only delete removes keys. Any other operation, including add, update, reload or an
			// unknown word, stores the first value of each parameter, so ?_=update&a=1&a=2 stores
			// a=1.
			if(operate.equals("delete"))
			{
				ConfigUtil.map.remove(key);
			}
			else
			{
				ConfigUtil.map.put(key, value[0]);
			}
		}
		// The loop also handled "_" itself, because it is one of the request parameters, so it is
		// dropped here to keep it out of the configuration.
		ConfigUtil.map.remove("_");
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException
	{
		
		this.doPost(req, resp);
	}

	@Override
	public void init() throws ServletException
	{
		url = super.getServletConfig().getInitParameter("url");
		this.platformId=super.getServletConfig().getInitParameter("platformId");
		logger.debug("统一门户同步地址url="+this.url);
		String platformConfigData=HttpPostUtils.httpPost(url+"?platformId="+this.platformId, new HashMap<String, String>());
		logger.debug("同步过来数据为："+platformConfigData);
		Map<String,String> data=null;
		try {
			data = (Map) JsonUtils.fromJson(platformConfigData, HashMap.class);
		} catch (JsonMappingException e) {
			logger.error("同步过来数据【"+platformConfigData+"】转换为hashmap异常"+e.getMessage());
		} catch (JsonParseException e) {
			logger.error("同步过来数据【"+platformConfigData+"】转换为hashmap异常"+e.getMessage());
		} catch (IOException e) {
			logger.error("同步过来数据【"+platformConfigData+"】转换为hashmap异常"+e.getMessage());
		}
		// If the reply could not be parsed, data stays null and the map keeps what it had.
		if(data!=null){
			// Keys in the reply overwrite existing ones, and other keys are left as they are.
			ConfigUtil.map.putAll(data);
		}

	}

}
