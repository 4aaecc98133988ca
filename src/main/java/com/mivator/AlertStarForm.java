/*
 * Downloads the star network traffic feed twice and shows its items in a WebView. getListAlertRss
 * parses the feed into AlertRss items, fillDescriptions rereads it line by line for description
 * text, and onCreate replaces each item's description with one of those lines before building the
 * page. Each stage returns null on failure, which onCreate turns into a page with only its
 * heading.
 */
package com.mivator;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Form for showing the traffic alerts of the star network.
 *
 */
public class AlertStarForm extends Activity {

	/**
	 * Set by getListAlertRss; getHttpAnswer and fillDescriptions use their own local streams.
	 */
	InputStream	inputStream;

	/**
	 * Activity onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertRss[]	res				= getListAlertRss();
		ArrayList<String>	listDesc	= fillDescriptions();

		// reunion of descriptions and title; a feed that could not be read shows no item
		int taille = res == null ? 0 : res.length;
		for (int i = 0; i < taille; i++) {
			try {
				res[i].description = listDesc.get(i+1);
			}
			catch (Exception e) {
				res[i].description = "Perturbation";
			}
		}

		//creating webview
		WebView webview = new WebView(this); 
		setContentView(webview);

		//creating html page with items
		String htmlres = "<html><body>";

		htmlres = htmlres.concat("<center><span style=\"color:#0080ff\"><h3>Infos trafic du réseau star</h3></span></center> </a>");
		// Anchor named haut is the target of every Retour link below.
		htmlres = htmlres.concat("<a href=\"#haut\" name=\"haut\" id=\"haut\"></a>");

		// creating part one of the page
		for (int i = 0; i < taille; i++) {
			// Part one links each item to its detail block, e.g. item 2 to #dernieres-nouvelles2,
			// the id part two writes for the same index.
			htmlres = htmlres.concat("<a href=\"#dernieres-nouvelles"+i+"\">");
			htmlres = htmlres.concat("<u>");
			htmlres = htmlres.concat(res[i].description+" ");
			htmlres = htmlres.concat(res[i].title+"</u></a>");
			htmlres = htmlres.concat("<br/><hr noshade/><br/>");
		}

		htmlres = htmlres.concat("<br/><br/><br/>");

		// creating part two
		for (int i = 0; i < taille; i++) {
			htmlres = htmlres.concat("<div id=\"dernieres-nouvelles"+i+"\">");
			htmlres = htmlres.concat("<strong>");
			htmlres = htmlres.concat(res[i].description+" ");
			htmlres = htmlres.concat(res[i].title+"</strong></div><br/>");
			// content goes in as raw HTML from the feed.
			htmlres = htmlres.concat(res[i].content+"<br/><a href=\"#haut\">Retour</a>"+"<br/><hr noshade/><br/>");
		}

		// The page is then loaded with the star site as base URL, so relative links inside feed
		// content resolve against that site.
		htmlres = htmlres.concat("</body></html>");

		//loading html page
		webview.loadDataWithBaseURL("http://www.star.fr/", htmlres, "text/html", "utf-8", null);
	}

	/**
	 * Get Http Answer
	 * @param _url address to open
	 * @return the response stream, or null on failure
	 */
	InputStream getHttpAnswer(String _url) {
		// Local shadows the field, so this method leaves the field untouched.
		InputStream inputStream = null;
        URLConnection urlConx = null;
        
        try {
        	URL url = new URL(_url);
            urlConx = url.openConnection();
        } catch (Exception e1) {
			e1.printStackTrace();
		}
            
        // A malformed URL or failed openConnection leaves urlConx null; errors are only printed
        // and the caller gets null.
        if (urlConx != null)
        {
            try {
				inputStream = urlConx.getInputStream();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		
        return inputStream;		
	}

	/**
	 * Gets Alerts RSS
	 * @return the parsed items, or null on failure
	 */
	AlertRss[] getListAlertRss() {
		final String url ="http://www.star.fr/fr/info-trafic.xml";
		AlertRss[]	listAlertRss = null;

		inputStream = getHttpAnswer(url);

		Document document = null;
		DocumentBuilder constructeur = null;
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance(); 

		// no external entities in the downloaded feed
		try {
			// External entities and entity expansion are turned off so the parser does not load
			// extra resources named in the downloaded document.
			fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		fabrique.setExpandEntityReferences(false);

		//Création du document en JAXP
		try {
			constructeur = fabrique.newDocumentBuilder();

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			// A null stream makes parse throw IllegalArgumentException, so document stays null;
			// normalize then throws into the outer catch and the method returns null.
			document = constructeur.parse(inputStream);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		try
		{

			document.getDocumentElement().normalize();

			NodeList nodeLst = document.getElementsByTagName("item");

			int lenght = nodeLst.getLength();
			listAlertRss = new AlertRss[lenght];

			for (int s = 0; s < lenght; s++) {

				Node fstNode = nodeLst.item(s);

				if (fstNode.getNodeType() == Node.ELEMENT_NODE) {

					Element fstElmnt = (Element) fstNode;
					String temp;
					listAlertRss[s] = new AlertRss();

					try
					{
						// Each field takes the first matching descendant's first child value; a
						// missing tag or empty element throws NullPointerException and the field
						// becomes empty, and a null value keeps the default.
						NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("title");
						Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
						NodeList lstNm = lstNmElmnt.getChildNodes();
						temp = lstNm.item(0).getNodeValue();
						if (temp != null)
							listAlertRss[s].title = temp;
					}
					catch (NullPointerException e)
					{
						listAlertRss[s].title = "";
					}

					try
					{
						NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("description");
						Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
						NodeList lstNm = lstNmElmnt.getChildNodes();
						temp = lstNm.item(0).getNodeValue();
						if (temp != null)
							listAlertRss[s].description = temp;
					}
					catch (NullPointerException e)
					{
						listAlertRss[s].description = "";
					}

					try
					{
						NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("pubDate");
						Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
						NodeList lstNm = lstNmElmnt.getChildNodes();
						temp = lstNm.item(0).getNodeValue();
						if (temp != null)
							listAlertRss[s].pubDate = temp;
					}
					catch (NullPointerException e)
					{
						listAlertRss[s].pubDate = "";
					}

					try
					{
						// The factory is not namespace-aware by default, so the prefixed name is
						// matched as written.
						NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("content:encoded");
						Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
						NodeList lstNm = lstNmElmnt.getChildNodes();
						temp = lstNm.item(0).getNodeValue();
						if (temp != null)
							listAlertRss[s].content = temp;
					}
					catch (NullPointerException e)
					{
						listAlertRss[s].content = "";
					}
				}

			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return listAlertRss;
	}
 
	/**
	 * Fills descriptions
	 * @return the description lines of the feed, or null when it cannot be downloaded or read
	 */
	ArrayList<String> fillDescriptions()
	{
 		ArrayList<String> listDescriptions = new ArrayList <String>();
 		BufferedReader br;
 		InputStream in = getHttpAnswer("http://www.star.fr/fr/info-trafic.xml");
 		// A failed connection returns null, which onCreate treats like too few lines.
 		if (in == null) return null;
 		br = new BufferedReader(new InputStreamReader(in));
 		String inputLine;

		try {
			while ((inputLine = br.readLine()) != null) {

				// Only lines holding a closing description tag are kept, with that tag and CDATA
				// markers removed, so a description spanning several lines contributes just its
				// last line.
				if (inputLine.contains("</description>")) {
					listDescriptions.add(inputLine.replace("</description>", "").replace("<![CDATA[", "").replace("]]>", ""));
				}
			}

			br.close(); 

		} catch (IOException e) {
			e.printStackTrace();
			// A read error discards the lines gathered so far.
			return null;
		}

		return listDescriptions;
	}
}
