/*
 * Helpers that act on an Offer. They copy a stored application date from the shared
 * ApplicationContext map, bucket the offer's distance into a range label, shift its coordinates to
 * a random point within a radius, and build a French share message.
 */
package com.landato.jobhopps.util;

import android.text.TextUtils;

import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.model.Offer;

import java.util.Random;

public class OfferUtils {

    public static void populate(Offer offer){
        // Offers whose id has no entry in the singleton's application map keep their application
        // date unchanged.
        if(ApplicationContext.getInstance().getApplicationIdList().containsKey(offer.getId())){
            offer.setApplicationDate(ApplicationContext.getInstance().getApplicationIdList().get(offer.getId()));
        }
    }

    public static String getDistanceRange(Offer offer) {
        Double distance = offer.getDistance();
        if(distance == null)
            return null;
        String range = null;

        // Each upper bound is exclusive, so a distance of 10 falls in "10-25" and anything from 50
        // up falls in ">50".
        if(distance < 5)
            range = "0-5";
        else if(distance < 10)
            range = "5-10";
        else if(distance < 25)
            range = "10-25";
        else if(distance < 50)
            range = "25-50";
        else
            range = ">50";

        return range;
    }

    public static void addLocationOffset(Offer offer, int radiusInMeters) {

        Random random = new Random();

        // Convert radius from meters to degrees
        float radiusInDegrees = radiusInMeters/111000f;

        double u = random.nextDouble();
        double v = random.nextDouble();
        // The square root of u spreads points evenly over the disc instead of clustering them near
        // the centre, and t is a uniform angle.
        double w = radiusInDegrees * Math.sqrt(u);
        double t = 2 * Math.PI * v;
        double x = w * Math.cos(t);
        double y = w * Math.sin(t);

        // The east-west offset is widened by 1/cos(latitude), so at latitude 60 x = 0.001 becomes
        // 0.002. The original latitude is read here, before it is overwritten below.
        double newx = x / Math.cos(Math.toRadians(offer.getLatitude()));
        double newy = y;

        double longitude = newx + offer.getLongitude();
        double latitude  = newy + offer.getLatitude();

        offer.setLongitude(longitude);
        offer.setLatitude(latitude);

    }

    public static String getSharedText(Offer offer, Candidate candidate) throws Exception {
        if(offer == null)
            throw new Exception("Offer can't be null");

        String text = "Un(e) ami(e) a pensé à une offre d\'emploi pour vous :";
        text += "\n\n";
        // Title, city and customer name are each upper-cased and appended only when non-empty. A
        // missing short URL throws only after these parts are assembled.
        if(!TextUtils.isEmpty(offer.getTitle()))
            text += offer.getTitle().toUpperCase();
        if(!TextUtils.isEmpty(offer.getCity()))
            text += " À "+offer.getCity().toUpperCase();
        if(!TextUtils.isEmpty(offer.getCustomer().getName()))
            text += " CHEZ "+offer.getCustomer().getName().toUpperCase();
        text += "\n\n";
        if(TextUtils.isEmpty(offer.getAppShortUrl())){
            throw new Exception("Offer URL can't be null");
        }
        text += "Découvrez cette offre et postulez en un clic sur l\'application mobile Job HOPPS, \n\n";
        text += offer.getAppShortUrl();

        text += "\n\n";
        text += "Toute l'équipe Job HOPPS vous souhaite une pleine réussite dans votre recherche d'emploi.";

        return text;
    }

}
