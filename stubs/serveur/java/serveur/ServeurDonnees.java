// Stand-in for the open-data servers the app reads (data.keolis-rennes.com,
// www.data.rennes-metropole.fr, www.star.fr), which cannot be reached here. A small HTTP server
// on 127.0.0.1: the app's URLs stay as written and the JVM's proxy setting
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<serveur.port>) sends them here. It answers from
// the data files of the folder named by -Dserveur.donnees (default stubs/serveur/donnees):
// - with a cmd: the records of <host>/<cmd>.xml, kept when each param[name]=value of the request
//   matches an element <name> of the record (its text or its id attribute, case ignored);
//   param[station]=proximity with param[lat] and param[long] keeps the 3 nearest, nearest first;
// - without one: the file <host><path> as it is.
// The files are read again at each request, so changed data shows at once.
package serveur;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public final class ServeurDonnees {

    private ServeurDonnees() {
    }

    /** Starts the server once per JVM; a second call finds the port taken and leaves it be. */
    public static synchronized void demarrer() {
        int port = Integer.getInteger("serveur.port", 18089);
        final ServerSocket serveur;
        try {
            serveur = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (BindException dejaLance) {
            return;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Thread accueil = new Thread(() -> {
            while (true) {
                try {
                    Socket client = serveur.accept();
                    new Thread(() -> repondre(client)).start();
                } catch (Exception e) {
                    return;
                }
            }
        }, "serveur-donnees");
        accueil.setDaemon(true);
        accueil.start();
    }

    private static void repondre(Socket client) {
        try (Socket s = client) {
            BufferedReader lecteur = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String ligne = lecteur.readLine();
            while (true) {
                String entete = lecteur.readLine();
                if (entete == null || entete.isEmpty()) break;
            }
            int code = 200;
            byte[] corps;
            try {
                corps = reponse(ligne.split(" ")[1]);
            } catch (Exception e) {
                code = 404;
                corps = ("<error>" + e + "</error>").getBytes(StandardCharsets.UTF_8);
            }
            OutputStream sortie = s.getOutputStream();
            sortie.write(("HTTP/1.0 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: text/xml; charset=utf-8\r\nContent-Length: "
                    + corps.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            sortie.write(corps);
            sortie.flush();
        } catch (Exception ignore) {
        }
    }

    /** The answer to a proxied request line's target, "http://host/path?query". */
    static byte[] reponse(String cible) throws Exception {
        String reste = cible.substring(cible.indexOf("//") + 2);
        String hote = reste.substring(0, reste.indexOf('/'));
        String chemin = reste.substring(hote.length());
        String requete = "";
        if (chemin.contains("?")) {
            requete = chemin.substring(chemin.indexOf('?') + 1);
            chemin = chemin.substring(0, chemin.indexOf('?'));
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String paire : requete.split("&")) {
            int egal = paire.indexOf('=');
            if (egal > 0) params.put(paire.substring(0, egal), URLDecoder.decode(paire.substring(egal + 1), "UTF-8"));
        }
        File dossier = new File(System.getProperty("serveur.donnees", "stubs/serveur/donnees"), hote);
        String cmd = params.get("cmd");
        if (cmd == null) return Files.readAllBytes(new File(dossier, chemin).toPath());

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dossier, cmd + ".xml"));
        List<Element> fiches = new ArrayList<>();
        NodeList enfants = doc.getDocumentElement().getChildNodes();
        for (int i = 0; i < enfants.getLength(); i++) {
            if (enfants.item(i).getNodeType() == Node.ELEMENT_NODE) fiches.add((Element) enfants.item(i));
        }
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (!p.getKey().startsWith("param[")) continue;
            String nom = p.getKey().substring(6, p.getKey().length() - 1);
            if (nom.equals("station") || nom.equals("mode") || nom.equals("lat") || nom.equals("long")) continue;
            fiches.removeIf(f -> !correspond(f, nom, p.getValue()));
        }
        if ("proximity".equals(params.get("param[station]"))) {
            double lat = Double.parseDouble(params.get("param[lat]"));
            double lon = Double.parseDouble(params.get("param[long]"));
            double cos = Math.cos(Math.toRadians(lat));
            fiches.sort(Comparator.comparingDouble(f -> Math.hypot(Double.parseDouble(texte(f, "latitude")) - lat,
                    (Double.parseDouble(texte(f, "longitude")) - lon) * cos)));
            if (fiches.size() > 3) fiches = fiches.subList(0, 3);
        }
        StringWriter xml = new StringWriter();
        xml.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<opendata><request>" + cmd + "</request><answer><status code=\"0\" message=\"OK\"/><data>\n");
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        for (Element f : fiches) {
            t.transform(new DOMSource(f), new StreamResult(xml));
            xml.write("\n");
        }
        xml.write("</data></answer></opendata>\n");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static boolean correspond(Element fiche, String nom, String valeur) {
        NodeList elements = fiche.getElementsByTagName(nom);
        for (int i = 0; i < elements.getLength(); i++) {
            Element e = (Element) elements.item(i);
            if (e.getTextContent().trim().equalsIgnoreCase(valeur) || e.getAttribute("id").equalsIgnoreCase(valeur)) return true;
        }
        return false;
    }

    private static String texte(Element fiche, String nom) {
        return fiche.getElementsByTagName(nom).item(0).getTextContent().trim();
    }
}
