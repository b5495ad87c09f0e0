/*
 * Renders PDF and image bytes with PDFBox and Java 2D: note() writes a JSON delivery note as an A4
 * CMR, section by section, skipping sections whose keys are all absent and captioning images it
 * cannot read, while placeholder() returns either a line scribble shaped by the name's hash (PNG
 * or JPEG) or a one-page PDF naming the file. Text is cleaned to characters the font can encode
 * and wrapped to the page width. room() opens pages lazily as y runs down the page, and finish()
 * must come last because it saves and closes the document.
 */
package com.zalmerex.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import javax.imageio.ImageIO;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/** Draws the stand-in's files: the CMR PDF of a delivery note, and placeholder files for the seed. */
final class CmrPdf {
    private static final float MARGIN = 50, WIDTH = PDRectangle.A4.getWidth() - 2 * MARGIN;
    private static final DateTimeFormatter WHEN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm").withZone(ZoneId.systemDefault());

    private final PDDocument doc = new PDDocument();
    private final PDType1Font regular = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
    private final PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
    private PDPageContentStream cs;
    private float y;

    /** The CMR of a note (as the detail route shows it); signatures and photos are fetched through {@code files}. */
    static byte[] note(JsonObject n, Function<String, byte[]> files) {
        CmrPdf p = new CmrPdf();
        try {
            p.text("LETTRE DE VOITURE INTERNATIONALE - CMR", p.bold, 16);
            p.text("N° " + s(n, "reference") + "    Statut : " + s(n, "status"), p.bold, 11);
            p.fields(n, "Établie à", "cmrCreationPlace", "Le", "cmrCreatedAt");
            p.section("1. Expéditeur", n, "Nom", "shipperName", "Lieu de prise en charge", "originLabel", "Adresse", "originAddress");
            p.section("2. Destinataire", n, "Nom", "consigneeName", "Lieu de livraison", "destinationLabel",
                    "Adresse", "destinationAddress", "Adresse de déchargement", "dischargeAddress");
            p.section("3. Transporteur", n, "Transporteur", "carrier", "Tracteur", "vehiclePlate", "Remorque", "trailerPlate");
            p.section("4. Marchandise", n, "Type de mission", "missionType", "Benne", "benneType", "Nature", "merchandiseType",
                    "Poids brut (kg)", "merchandiseWeight", "Volume (m3)", "merchandiseVolume", "Emballage", "packagingType",
                    "Nombre de colis", "packagingCount", "Marques et numéros", "marksAndNumbers");
            p.section("5. Prix et conditions", n, "Prix du transport", "freightCost", "Paiement", "freightPayment",
                    "Détail des frais", "freightChargesDetails", "Remboursement", "cashOnDelivery", "Valeur déclarée", "declaredValue",
                    "Assurance", "insuranceInstructions", "Délai de transport", "transportDeadline",
                    "Documents annexés", "documentsAttached", "Documents douaniers", "customsDocuments");
            if (n.has("noTransshipment") && n.get("noTransshipment").getAsBoolean()) p.text("Transbordement interdit", p.regular, 10);
            p.section("6. Réserves et instructions", n, "Réserves du transporteur", "carrierReserves",
                    "Instructions", "specialInstructions", "Notes", "notes");
            p.section("7. Prise en charge", n, "Arrivée", "pickupArrivalAt", "Départ", "pickupTimestamp",
                    "Contact", "pickupContactName", "Latitude", "pickupLatitude", "Longitude", "pickupLongitude");
            p.image(files.apply(s(n, "pickupSignatureContact")), "Signature expéditeur");
            p.image(files.apply(s(n, "pickupSignatureDriver")), "Signature chauffeur (enlèvement)");
            p.section("8. Livraison", n, "Arrivée", "deliveryArrivalAt", "Livraison", "deliveryTimestamp",
                    "Contact", "deliveryContactName", "Latitude", "deliveryLatitude", "Longitude", "deliveryLongitude");
            if (n.has("noRecipient") && n.get("noRecipient").getAsBoolean()) p.text("Destinataire absent", p.regular, 10);
            p.image(files.apply(s(n, "deliverySignatureContact")), "Signature destinataire");
            p.image(files.apply(s(n, "deliverySignatureDriver")), "Signature chauffeur (livraison)");
            if (n.has("deliveryPhotos")) {
                int i = 0;
                for (JsonElement url : n.getAsJsonArray("deliveryPhotos")) p.image(files.apply(url.getAsString()), "Photo " + ++i);
            }
            p.text(" ", p.regular, 8);
            p.text("Document généré le " + WHEN.format(Instant.now()) + " (stand-in ZalmeRex)", p.regular, 8);
            return p.finish();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A placeholder for a seeded file: a signature-like scribble (no text, so no fonts are needed), or a one-page PDF naming the file. */
    static byte[] placeholder(String name, String contentType) {
        try {
            if (contentType.startsWith("image/")) {
                BufferedImage img = new BufferedImage(360, 140, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, 360, 140);
                g.setColor(new Color(20, 40, 120));
                g.setStroke(new BasicStroke(3));
                int h = Math.abs(name.hashCode());
                for (int x = 20, py = 80; x < 330; x += 15) {
                    int ny = 50 + (h >> (x % 24)) % 60;
                    g.drawLine(x, py, x + 15, ny);
                    py = ny;
                }
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, contentType.endsWith("png") ? "png" : "jpg", out);
                return out.toByteArray();
            }
            CmrPdf p = new CmrPdf();
            p.text(name, p.bold, 14);
            p.text("Document d'exemple fourni par le stand-in du serveur ZalmeRex.", p.regular, 10);
            return p.finish();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void section(String title, JsonObject n, String... labelKeys) throws IOException {
        boolean any = false;
        for (int i = 1; i < labelKeys.length; i += 2) any |= s(n, labelKeys[i]) != null;
        if (!any) return;
        text(" ", regular, 6);
        text(title, bold, 12);
        fields(n, labelKeys);
    }

    private void fields(JsonObject n, String... labelKeys) throws IOException {
        for (int i = 0; i < labelKeys.length; i += 2) {
            String v = s(n, labelKeys[i + 1]);
            if (v != null && !v.isBlank()) text(labelKeys[i] + " : " + when(v), regular, 10);
        }
    }

    private void text(String s, PDType1Font font, float size) throws IOException {
        for (String line : wrap(clean(s, font), font, size)) {
            room(size * 1.4f);
            cs.beginText();
            cs.setFont(font, size);
            cs.newLineAtOffset(MARGIN, y - size);
            cs.showText(line);
            cs.endText();
            y -= size * 1.4f;
        }
    }

    private void image(byte[] data, String caption) throws IOException {
        if (data == null) return;
        try {
            PDImageXObject img = PDImageXObject.createFromByteArray(doc, data, caption);
            float scale = Math.min(1, Math.min(200f / img.getWidth(), 90f / img.getHeight()));
            float w = img.getWidth() * scale, h = img.getHeight() * scale;
            text(caption + " :", regular, 9);
            room(h + 4);
            cs.drawImage(img, MARGIN, y - h, w, h);
            y -= h + 4;
        } catch (IOException | IllegalArgumentException e) {
            text(caption + " : (image illisible)", regular, 9);
        }
    }

    /** Starts a new page when fewer than {@code h} points are left. */
    private void room(float h) throws IOException {
        if (cs != null && y - h >= MARGIN) return;
        if (cs != null) cs.close();
        PDPage page = new PDPage(PDRectangle.A4);
        doc.addPage(page);
        cs = new PDPageContentStream(doc, page);
        y = page.getMediaBox().getHeight() - MARGIN;
    }

    private byte[] finish() throws IOException {
        room(0);
        cs.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.save(out);
        doc.close();
        return out.toByteArray();
    }

    private List<String> wrap(String s, PDType1Font font, float size) throws IOException {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : s.split(" ")) {
            String next = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && font.getStringWidth(next) / 1000 * size > WIDTH) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(next);
            }
        }
        lines.add(line.toString());
        return lines;
    }

    /** Replaces what the standard font cannot encode (WinAnsi) by '?'. */
    private static String clean(String s, PDType1Font font) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.replaceAll("[\\t\\r\\n]", " ").toCharArray()) {
            try {
                font.encode(String.valueOf(c));
                sb.append(c);
            } catch (IllegalArgumentException | IOException e) {
                sb.append('?');
            }
        }
        return sb.toString();
    }

    private static String s(JsonObject o, String k) { return BackendStub.str(o, k); }

    /** ISO instants are shown as local "dd/MM/yyyy HH:mm"; anything else as is. */
    private static String when(String v) {
        if (v.length() < 20 || !v.contains("T")) return v;
        try {
            return WHEN.format(Instant.parse(v));
        } catch (DateTimeParseException e) {
            return v;
        }
    }
}
