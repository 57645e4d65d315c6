package server.handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import server.HttpApi;
import server.ReferenceData;
import server.Reply;
import server.Request;
import server.RideState;
import server.RideState.Certification;
import server.RideState.Order;
import server.RideState.Route;
import server.RideState.Trip;
import server.State;
import server.Status;
import server.Upload;
import server.User;

/**
 * Part of the backend replacement (stands in for the app's server): the driver side of ride
 * sharing. The driver certification in two steps with its photos (multipart), each step under
 * review for a while after it is submitted (the system property certify.review.seconds, 30 by
 * default) and then decided by the rules below (reviewLicence, reviewPermit); the car brands,
 * models and colours of the "cars" entry of the reference data; publishing a driver trip (21
 * without a certified car); the passengers along a driver trip and the passengers near the
 * driver, by great-circle distance; a driver trip with its orders; the driver's steps on an
 * order, cancelling an order, the order as one party sees it; the invitations of order/pickme (a
 * passenger asking a driver, a driver inviting a passenger), taking a passenger from a common
 * route, the share page of a driver trip and the emergency number.
 */
public class DriverHandler extends Area {
    public static final int ALREADY_UNDER_REVIEW = 17;
    public static final int ALREADY_PASSED = 18;
    public static final int UPLOAD_FAILED = 19;
    public static final int NO_CAR = 21;

    public static final int CERTIFY_UNDER_REVIEW = 0;
    public static final int CERTIFY_PASSED = 1;
    public static final int CERTIFY_FAILED = 2;
    public static final int CERTIFY_NOT_APPLIED = 3;

    /** A driver needs a licence held this long (驾龄满三年). */
    static final int MIN_DRIVING_YEARS = 3;
    /** A driver must be this old at least and at most. */
    static final int MIN_AGE = 18;
    static final int MAX_AGE = 70;
    /** Cars registered longer ago than this are not admitted. */
    static final int MAX_CAR_YEARS = 8;
    /** A driver trip offers at most this many seats. */
    static final int MAX_SEATS = 6;
    /** Passengers "nearby" start within this of the driver: within the city, across cities. */
    static final double NEARBY_LOCAL_M = 30000;
    static final double NEARBY_CROSS_CITY_M = 100000;
    /** How long a submission stays under review unless certify.review.seconds says otherwise. */
    static final int DEFAULT_REVIEW_SECONDS = 30;
    private static final ScheduledExecutorService REVIEWER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "certification-review");
        thread.setDaemon(true);
        return thread;
    });
    /** The number answered by user/emergencycalling. */
    static final String EMERGENCY_NUMBER = "110";

    private static final Pattern PLATE = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{5,6}$");
    private static final Gson GSON = new Gson();

    /** brands[{id, name, initial, hot, models[{id, name, colors[]}]}] */
    private final JsonArray brands;

    public DriverHandler(State state, ReferenceData referenceData) {
        super(state);
        JsonElement cars = referenceData.get("cars");
        this.brands = cars != null && cars.getAsJsonObject().has("brands")
                ? cars.getAsJsonObject().getAsJsonArray("brands") : new JsonArray();
    }

    @Override
    public void register(HttpApi http) {
        http.route("user/drivinglicencecertify", signedIn(this::licenceCertify));
        http.route("user/drivingpermitcertify", signedIn(this::permitCertify));
        http.route("user/certificationstatus", signedIn(this::certificationStatus));
        http.route("car/vehiclebrandtwo", signedIn(this::vehicleBrands));
        http.route("car/vehiclemodeltwo", signedIn(this::vehicleModels));
        http.route("car/vehiclecolor", signedIn(this::vehicleColors));
        http.route("stroke/driverpublishstroke", signedIn(this::publishDriverStroke));
        http.route("stroke/passengerstrokelist", signedIn(this::passengersAlong));
        http.route("stroke/passengersnearby", signedIn(this::passengersNearby));
        http.route("order/strokedetails", signedIn(this::strokeDetails));
        http.route("order/arriveorigin", signedIn(this::driverStep));
        http.route("order/meethim", signedIn(this::driverStep));
        http.route("order/cancelorder", signedIn(this::cancelOrder));
        http.route("order/orderinfo", signedIn(this::orderInfo));
        http.route("order/driverstrokesharelink", signedIn(this::driverShareLink));
        http.route("order/pickme", signedIn(this::pickMe));
        http.route("order/commonrouteorderreceiving", signedIn(this::commonRouteOrderReceiving));
        http.route("user/emergencycalling", request -> Reply.ok(Collections.singletonMap("emergency_calling", EMERGENCY_NUMBER)));
    }

    // ---- certification

    /**
     * Step one (multipart): real_name, driving_license_number, receive_date (s), is_modify (0 new,
     * 1 edit), certify_id (the record edited), gender, age, city_name, file driving_license_photo
     * (needed unless an edit keeps the photo). 17 while one is under review, 18 once passed, 19
     * when the photo is missing or empty. Then under review (see submit). data{certify_id}
     */
    Reply licenceCertify(Request request, User user) {
        Long receiveDate = request.longValue("receive_date");
        Integer isModify = request.intValue("is_modify");
        if (!request.hasAll("real_name", "driving_license_number", "city_name", "age") || receiveDate == null || isModify == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        RideState ride = state.ride();
        Upload photo = request.files.get("driving_license_photo");
        synchronized (ride) {
            Certification cert = ride.certification(user.id);
            if (isModify == 1) {
                if (cert == null || cert.certify_id != orDefault(request.intValue("certify_id"), 0)) {
                    return Reply.status(Status.BAD_PARAMS);
                }
            } else if (cert != null && cert.state_one == CERTIFY_UNDER_REVIEW) {
                return Reply.status(ALREADY_UNDER_REVIEW);
            }
            if (cert != null && cert.state_one == CERTIFY_PASSED) {
                return Reply.status(ALREADY_PASSED);
            }
            boolean keepsPhoto = cert != null && !cert.driving_license_photo.isEmpty();
            if ((photo == null || photo.bytes.length == 0) && !(isModify == 1 && keepsPhoto)) {
                return Reply.status(UPLOAD_FAILED);
            }
            cert = ride.certificationFor(user.id);
            cert.real_name = request.get("real_name").trim();
            cert.driving_license_number = request.get("driving_license_number").trim().toUpperCase();
            cert.receive_date = receiveDate;
            cert.gender = orDefault(request.intValue("gender"), 0);
            cert.age = request.get("age").trim();
            cert.city_name = request.get("city_name").trim();
            if (photo != null && photo.bytes.length > 0) {
                cert.driving_license_photo = storePhoto(cert, "licence", photo);
            }
            submit(cert, user, 1, reviewLicence(cert));
            return Reply.ok(Collections.singletonMap("certify_id", cert.certify_id));
        }
    }

    /**
     * Step two (multipart): licence_plate, owner_name, vehicle_brand ("brand model colour"),
     * vehicle_registration_date (s), engine_number, certify_id (step one's record), file
     * driving_permit_photo (needed the first time). 18 once passed, 19 when the photo is missing.
     * Then under review (see submit); when it passes the car becomes the driver's car.
     */
    Reply permitCertify(Request request, User user) {
        Long registered = request.longValue("vehicle_registration_date");
        if (!request.hasAll("owner_name", "vehicle_brand", "engine_number") || registered == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        RideState ride = state.ride();
        Upload photo = request.files.get("driving_permit_photo");
        synchronized (ride) {
            Certification cert = ride.certification(user.id);
            if (cert == null || cert.certify_id != orDefault(request.intValue("certify_id"), 0)) {
                return Reply.status(Status.BAD_PARAMS);
            }
            if (cert.state_two == CERTIFY_PASSED) {
                return Reply.status(ALREADY_PASSED);
            }
            if ((photo == null || photo.bytes.length == 0) && cert.driving_permit_photo.isEmpty()) {
                return Reply.status(UPLOAD_FAILED);
            }
            String plate = request.get("licence_plate");
            cert.licence_plate = plate == null ? "" : plate.trim().toUpperCase();
            cert.owner_name = request.get("owner_name").trim();
            cert.vehicle_brand = request.get("vehicle_brand").trim();
            cert.vehicle_registration_date = registered;
            cert.engine_number = request.get("engine_number").trim();
            if (photo != null && photo.bytes.length > 0) {
                cert.driving_permit_photo = storePhoto(cert, "permit", photo);
            }
            submit(cert, user, 2, reviewPermit(cert));
            return Reply.ok(Collections.singletonMap("certify_id", cert.certify_id));
        }
    }

    /**
     * The step's submission is under review (state 0) for {@link #reviewSeconds()}; then the
     * verdict the rules gave on the submitted data takes effect: passed, or failed with that
     * reason. A later submission of the same step replaces a verdict still pending.
     */
    private void submit(Certification cert, User user, int step, String verdict) {
        RideState ride = state.ride();
        final int round = step == 1 ? ++cert.round_one : ++cert.round_two;
        if (step == 1) {
            cert.state_one = CERTIFY_UNDER_REVIEW;
            cert.reason_one = "";
        } else {
            cert.state_two = CERTIFY_UNDER_REVIEW;
            cert.reason_two = "";
        }
        syncUser(user, cert);
        Runnable decide = () -> {
            synchronized (ride) {
                if (round != (step == 1 ? cert.round_one : cert.round_two)) {
                    return;
                }
                int decided = verdict.isEmpty() ? CERTIFY_PASSED : CERTIFY_FAILED;
                if (step == 1) {
                    cert.state_one = decided;
                    cert.reason_one = verdict;
                } else {
                    cert.state_two = decided;
                    cert.reason_two = verdict;
                    if (decided == CERTIFY_PASSED) {
                        setCar(ride, user, cert);
                    }
                }
                syncUser(user, cert);
            }
        };
        int delay = reviewSeconds();
        if (delay <= 0) {
            decide.run();
        } else {
            REVIEWER.schedule(decide, delay, TimeUnit.SECONDS);
        }
    }

    /** Seconds a submission stays under review: the system property certify.review.seconds. */
    static int reviewSeconds() {
        return Integer.getInteger("certify.review.seconds", DEFAULT_REVIEW_SECONDS);
    }

    /** The certified car ("brand model colour" and plate) becomes the driver's car. */
    private static void setCar(RideState ride, User user, Certification cert) {
        RideState.Car car = ride.car(user.id);
        if (car == null) {
            car = new RideState.Car();
        }
        String[] words = cert.vehicle_brand.split("\\s+");
        car.car_color = words.length > 2 ? words[words.length - 1] : "";
        car.car_version = words.length > 2
                ? cert.vehicle_brand.substring(0, cert.vehicle_brand.lastIndexOf(car.car_color)).trim()
                : cert.vehicle_brand;
        car.license_plate = cert.licence_plate;
        ride.setCar(user.id, car);
    }

    /** The reason step one fails, "" when it passes. */
    static String reviewLicence(Certification cert) {
        if (cert.real_name.length() < 2) {
            return "姓名与驾驶证不符";
        }
        if (!isIdNumber(cert.driving_license_number)) {
            return "驾驶证号码有误";
        }
        int age;
        try {
            age = Integer.parseInt(cert.age);
        } catch (NumberFormatException e) {
            return "年龄有误";
        }
        if (age < MIN_AGE || age > MAX_AGE) {
            return "车主年龄须在" + MIN_AGE + "至" + MAX_AGE + "周岁之间";
        }
        if (cert.receive_date > RideState.now()) {
            return "初次领证日期不能晚于今天";
        }
        if (cert.receive_date > yearsAgo(MIN_DRIVING_YEARS)) {
            return "驾龄须满" + MIN_DRIVING_YEARS + "年";
        }
        return "";
    }

    /** The reason step two fails, "" when it passes. */
    static String reviewPermit(Certification cert) {
        if (!PLATE.matcher(cert.licence_plate).matches()) {
            return "车牌号格式不正确";
        }
        if (cert.owner_name.length() < 2) {
            return "车辆所有人与行驶证不符";
        }
        if (cert.vehicle_registration_date > RideState.now()) {
            return "注册日期不能晚于今天";
        }
        if (cert.vehicle_registration_date < yearsAgo(MAX_CAR_YEARS)) {
            return "车辆注册须在" + MAX_CAR_YEARS + "年以内";
        }
        if (cert.engine_number.length() < 4) {
            return "发动机号有误";
        }
        return "";
    }

    /** An 18-character resident ID number (驾驶证号) with a valid check character. */
    static boolean isIdNumber(String number) {
        return number != null && number.matches("\\d{17}[0-9X]") && hasIdCheckCode(number);
    }

    private static long yearsAgo(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -years);
        return calendar.getTimeInMillis() / 1000;
    }

    /** Keeps the photo under a name of its own, served under /files/. */
    private String storePhoto(Certification cert, String kind, Upload photo) {
        String name = "certify_" + cert.certify_id + "_" + kind + "_" + System.nanoTime() + ".jpg";
        state.putFile(name, new Upload(name, photo.contentType != null ? photo.contentType : "image/jpeg", photo.bytes));
        return name;
    }

    /** The user object the app reads follows the record. */
    private static void syncUser(User user, Certification cert) {
        user.certify_id = cert.certify_id;
        user.certify_one = cert.state_one;
        user.certify_two = cert.state_two;
    }

    /**
     * certify_one{state, certify_id, real_name, driving_license_number, receive_date,
     * driving_license_photo (URL), city_name, gender, age, reason}, certify_two{state,
     * licence_plate, owner_name, vehicle_brand, vehicle_registration_date, engine_number,
     * driving_permit_photo (URL), reason}. States 0 under review, 1 passed, 2 failed, 3 not
     * applied.
     */
    Reply certificationStatus(Request request, User user) {
        Certification cert = state.ride().certification(user.id);
        Map<String, Object> one = new LinkedHashMap<>();
        Map<String, Object> two = new LinkedHashMap<>();
        if (cert == null) {
            // No record here: the states the user object carries (none applied while certify_id is 0).
            boolean applied = user.certify_id != 0;
            one.put("state", applied ? user.certify_one : CERTIFY_NOT_APPLIED);
            one.put("certify_id", user.certify_id);
            two.put("state", applied ? user.certify_two : CERTIFY_NOT_APPLIED);
        } else {
            one.put("state", cert.state_one);
            one.put("certify_id", cert.certify_id);
            one.put("real_name", cert.real_name);
            one.put("driving_license_number", cert.driving_license_number);
            one.put("receive_date", cert.receive_date);
            one.put("driving_license_photo", fileUrl(request, cert.driving_license_photo));
            one.put("city_name", cert.city_name);
            one.put("gender", cert.gender);
            one.put("age", cert.age);
            one.put("reason", cert.reason_one);
            two.put("state", cert.state_two);
            two.put("licence_plate", cert.licence_plate);
            two.put("owner_name", cert.owner_name);
            two.put("vehicle_brand", cert.vehicle_brand);
            two.put("vehicle_registration_date", cert.vehicle_registration_date);
            two.put("engine_number", cert.engine_number);
            two.put("driving_permit_photo", fileUrl(request, cert.driving_permit_photo));
            two.put("reason", cert.reason_two);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("certify_one", one);
        data.put("certify_two", two);
        return Reply.ok(data);
    }

    private static String fileUrl(Request request, String name) {
        return name.isEmpty() ? "" : request.origin + HttpApi.FILES_PATH + name;
    }

    // ---- car brands, models and colours

    /**
     * count: how many entries at most. The hot brands first, with initial "1" (the car type
     * screen's hot grid), then every brand by its initial letter. data{vehicles[{id, name,
     * initial, img}]}
     */
    Reply vehicleBrands(Request request, User user) {
        Integer count = request.intValue("count");
        if (count == null || count < 1) {
            return Reply.status(Status.BAD_PARAMS);
        }
        List<Map<String, Object>> hot = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement element : brands) {
            JsonObject brand = element.getAsJsonObject();
            if (brand.has("hot") && brand.get("hot").getAsBoolean()) {
                hot.add(vehicle(brand.get("id").getAsInt(), brand.get("name").getAsString(), "1"));
            }
            all.add(vehicle(brand.get("id").getAsInt(), brand.get("name").getAsString(), brand.get("initial").getAsString()));
        }
        all.sort(Comparator.comparing(v -> (String) v.get("initial")));
        List<Map<String, Object>> vehicles = new ArrayList<>(hot);
        vehicles.addAll(all);
        return Reply.ok(Collections.singletonMap("vehicles", vehicles.subList(0, Math.min(count, vehicles.size()))));
    }

    /** parent_id (the brand), city_code, count. data{vehicles[{id, name, initial, img}]}: its models. */
    Reply vehicleModels(Request request, User user) {
        Integer parentId = request.intValue("parent_id");
        Integer count = request.intValue("count");
        JsonObject brand = parentId == null ? null : brand(parentId);
        if (brand == null || count == null || count < 1) {
            return Reply.status(Status.BAD_PARAMS);
        }
        List<Map<String, Object>> vehicles = new ArrayList<>();
        for (JsonElement element : brand.getAsJsonArray("models")) {
            JsonObject model = element.getAsJsonObject();
            vehicles.add(vehicle(model.get("id").getAsInt(), model.get("name").getAsString(), brand.get("initial").getAsString()));
        }
        return Reply.ok(Collections.singletonMap("vehicles", vehicles.subList(0, Math.min(count, vehicles.size()))));
    }

    /** car_id (a model). data{colors[]}: the colours it comes in. */
    Reply vehicleColors(Request request, User user) {
        Integer carId = request.intValue("car_id");
        JsonObject model = carId == null ? null : model(carId);
        if (model == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        List<String> colors = new ArrayList<>();
        for (JsonElement color : model.getAsJsonArray("colors")) {
            colors.add(color.getAsString());
        }
        return Reply.ok(Collections.singletonMap("colors", colors));
    }

    private static Map<String, Object> vehicle(int id, String name, String initial) {
        Map<String, Object> vehicle = new LinkedHashMap<>();
        vehicle.put("id", id);
        vehicle.put("name", name);
        vehicle.put("initial", initial);
        vehicle.put("img", "");
        return vehicle;
    }

    private JsonObject brand(int id) {
        for (JsonElement element : brands) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject model(int id) {
        for (JsonElement element : brands) {
            for (JsonElement model : element.getAsJsonObject().getAsJsonArray("models")) {
                if (model.getAsJsonObject().get("id").getAsInt() == id) {
                    return model.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---- the driver's trips

    /**
     * The form fields of RideModel's strokeMap (seat_num: the seats offered, 1-6; price: per
     * seat, the estimate when missing). 21 when the driver has no certified car. data{stroke_id}
     */
    Reply publishDriverStroke(Request request, User user) {
        Trip trip = RideHandler.tripFromRequest(request, user.id, 1);
        if (trip == null || trip.seat_num > MAX_SEATS) {
            return Reply.status(Status.BAD_PARAMS);
        }
        RideState.Car car = state.ride().car(user.id);
        if (car == null) {
            return Reply.status(NO_CAR);
        }
        trip.car_id = car.car_id;
        if (trip.price.isEmpty()) {
            trip.price = RideHandler.money(RideHandler.carpoolPrice(trip.length(), 1,
                    !trip.origin_citycode.equals(trip.destination_citycode)));
        }
        state.ride().addTrip(trip);
        return Reply.ok(Collections.singletonMap("stroke_id", trip.stroke_id));
    }

    /**
     * stroke_id (the driver's trip, published or accepted), by_no, count, sort (0 best match, 1
     * most people, 2 earliest, 3 highest price, 4 best rated, 5 men first, 6 women first). The
     * published passenger trips of others that fit the seats left and lie along the trip.
     * data{total, more, count, stroke[FellowtravelerBean.StrokeBean]}
     */
    Reply passengersAlong(Request request, User user) {
        Reply failure = RideHandler.ownTrip(state, request, user, 1);
        if (failure != null) {
            return failure;
        }
        RideState ride = state.ride();
        Trip driver = ride.trip(request.intValue("stroke_id"));
        if (driver.is_start > RideState.TRIP_STARTED) {
            return Reply.status(RideHandler.STROKE_STATE);
        }
        int seatsLeft = ride.seatsLeft(driver);
        List<Trip> matches = new ArrayList<>();
        for (Trip passenger : ride.trips()) {
            if (passenger.is_driver == 0 && passenger.is_start == RideState.TRIP_PUBLISHED && passenger.user_id != user.id
                    && passenger.seat_num <= seatsLeft && RideHandler.isAlong(driver, passenger)) {
                matches.add(passenger);
            }
        }
        Comparator<Trip> byMatch = Comparator.comparingDouble(p -> gaps(driver, p));
        Comparator<Trip> byTime = Comparator.comparingLong(p -> p.start_time);
        switch (orDefault(request.intValue("sort"), 0)) {
            case 1:
                matches.sort(Comparator.<Trip>comparingInt(p -> -p.seat_num).thenComparing(byMatch));
                break;
            case 2:
                matches.sort(byTime);
                break;
            case 3:
                matches.sort(Comparator.<Trip>comparingDouble(p -> -(number(p.price) + number(p.thank_fee))).thenComparing(byMatch));
                break;
            case 4:
                // Everyone has the same credit here: the better match comes first.
                matches.sort(byMatch);
                break;
            case 5:
                matches.sort(Comparator.<Trip>comparingInt(p -> gender(p.user_id) == 1 ? 0 : 1).thenComparing(byMatch));
                break;
            case 6:
                matches.sort(Comparator.<Trip>comparingInt(p -> gender(p.user_id) == 0 ? 0 : 1).thenComparing(byMatch));
                break;
            default:
                matches.sort(byMatch.thenComparing(byTime));
                break;
        }
        List<JsonObject> list = new ArrayList<>();
        int byNo = orDefault(request.intValue("by_no"), 1);
        int count = orDefault(request.intValue("count"), RideHandler.DEFAULT_PAGE_SIZE);
        for (Trip passenger : RideHandler.page(matches, byNo, count)) {
            list.add(passengerJson(state, passenger, driver.origin_lat, driver.origin_lon,
                    driver.destination_lat, driver.destination_lon, RideHandler.similarity(driver, passenger)));
        }
        return Reply.ok(listData(list, matches.size(), RideHandler.more(matches, byNo, count)));
    }

    /**
     * type (1 within the city, 2 across cities), lat, lon (the driver), by_no, count. The
     * published passenger trips of others of that kind starting near the driver, the nearest
     * first; their distances are measured from the driver. data as stroke/passengerstrokelist.
     */
    Reply passengersNearby(Request request, User user) {
        Integer type = request.intValue("type");
        Double lat = request.doubleValue("lat");
        Double lon = request.doubleValue("lon");
        if (type == null || (type != 1 && type != 2) || lat == null || lon == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        double radius = type == 2 ? NEARBY_CROSS_CITY_M : NEARBY_LOCAL_M;
        List<Trip> nearby = new ArrayList<>();
        for (Trip passenger : state.ride().trips()) {
            if (passenger.is_driver == 0 && passenger.is_start == RideState.TRIP_PUBLISHED && passenger.user_id != user.id
                    && passenger.is_transregional == (type == 2 ? 1 : 0)
                    && RideState.distance(lat, lon, passenger.origin_lat, passenger.origin_lon) <= radius) {
                nearby.add(passenger);
            }
        }
        nearby.sort(Comparator.comparingDouble(p -> RideState.distance(lat, lon, p.origin_lat, p.origin_lon)));
        List<JsonObject> list = new ArrayList<>();
        int byNo = orDefault(request.intValue("by_no"), 1);
        int count = orDefault(request.intValue("count"), RideHandler.DEFAULT_PAGE_SIZE);
        for (Trip passenger : RideHandler.page(nearby, byNo, count)) {
            list.add(passengerJson(state, passenger, lat, lon, lat, lon, ""));
        }
        return Reply.ok(listData(list, nearby.size(), RideHandler.more(nearby, byNo, count)));
    }

    private static Map<String, Object> listData(List<JsonObject> list, int total, int more) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", total);
        data.put("more", more);
        data.put("count", list.size());
        data.put("stroke", list);
        return data;
    }

    /** How far apart the two trips' ends are, metres. */
    private static double gaps(Trip a, Trip b) {
        return RideState.distance(a.origin_lat, a.origin_lon, b.origin_lat, b.origin_lon)
                + RideState.distance(a.destination_lat, a.destination_lon, b.destination_lat, b.destination_lon);
    }

    /**
     * A passenger trip as FellowtravelerBean.StrokeBean: the trip, id = its stroke_id, the owner
     * (nickname, avatar, gender, decade, credit, mobile), the distances (m) of its start and
     * destination from the given points, and the similarity.
     */
    static JsonObject passengerJson(State state, Trip passenger, double fromLat, double fromLon, double toLat, double toLon, String similarity) {
        JsonObject json = GSON.toJsonTree(passenger).getAsJsonObject();
        json.addProperty("id", passenger.stroke_id);
        addAll(json, RideHandler.userInfo(state, passenger.user_id));
        json.addProperty("origin_distance", Math.round(RideState.distance(fromLat, fromLon, passenger.origin_lat, passenger.origin_lon)));
        json.addProperty("destination_distance", Math.round(RideState.distance(toLat, toLon, passenger.destination_lat, passenger.destination_lon)));
        json.addProperty("similarity", similarity);
        return json;
    }

    /**
     * stroke_id (the driver's trip). data{driver_stroke{stroke_id, seat_num (seats left),
     * start_time, origin, destination}, orders[OrdersBean]}: its live orders, oldest first.
     */
    Reply strokeDetails(Request request, User user) {
        Reply failure = RideHandler.ownTrip(state, request, user, 1);
        if (failure != null) {
            return failure;
        }
        RideState ride = state.ride();
        Trip driver = ride.trip(request.intValue("stroke_id"));
        Map<String, Object> stroke = new LinkedHashMap<>();
        stroke.put("stroke_id", driver.stroke_id);
        stroke.put("seat_num", ride.seatsLeft(driver));
        stroke.put("start_time", driver.start_time);
        stroke.put("origin", driver.origin);
        stroke.put("destination", driver.destination);
        List<JsonObject> orders = new ArrayList<>();
        for (Order order : ride.ordersOfDriverTrip(driver.stroke_id)) {
            orders.add(orderJson(order));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("driver_stroke", stroke);
        data.put("orders", orders);
        return Reply.ok(data);
    }

    /**
     * An order as DriverRouteDetailedBean.OrdersBean: the passenger's trip (stroke_id its id), the
     * passenger, the order's state, its price and seats, and the distances of the passenger's ends
     * from the driver trip's.
     */
    private JsonObject orderJson(Order order) {
        RideState ride = state.ride();
        Trip passenger = ride.trip(order.ck_stroke_id);
        Trip driver = ride.trip(order.sj_stroke_id);
        JsonObject json = GSON.toJsonTree(passenger).getAsJsonObject();
        addAll(json, RideHandler.userInfo(state, order.passenger_uid));
        json.addProperty("order_id", order.order_id);
        json.addProperty("user_id", order.passenger_uid);
        json.addProperty("seat_num", order.seat_num);
        json.addProperty("is_pooling", order.is_pooling);
        json.addProperty("price", order.price);
        json.addProperty("thank_fee", order.thank_fee);
        json.addProperty("stroke_status", order.stroke_status);
        json.addProperty("order_status", order.order_status);
        json.addProperty("is_service", order.stroke_status >= RideState.STROKE_ON_BOARD && order.stroke_status < RideState.STROKE_AT_DESTINATION ? 1 : 0);
        json.addProperty("origin_distance", driver == null ? 0 : Math.round(RideState.distance(driver.origin_lat, driver.origin_lon,
                passenger.origin_lat, passenger.origin_lon)));
        json.addProperty("destination_distance", driver == null ? 0 : Math.round(RideState.distance(driver.destination_lat,
                driver.destination_lon, passenger.destination_lat, passenger.destination_lon)));
        json.addProperty("similarity", driver == null ? "" : RideHandler.similarity(driver, passenger));
        return json;
    }

    // ---- orders

    /**
     * order_id, type (1 arrived at the start, 2 the passenger on board sets off, 3 arrived at the
     * destination); the driver of the order only. 1 no such order, 10 not the driver, 24 the order
     * is not at that point. data{order: OrdersBean}
     */
    Reply driverStep(Request request, User user) {
        Integer orderId = request.intValue("order_id");
        Integer type = request.intValue("type");
        if (orderId == null || type == null || type < 1 || type > 3) {
            return Reply.status(Status.BAD_PARAMS);
        }
        RideState ride = state.ride();
        synchronized (ride) {
            Order order = ride.order(orderId);
            if (order == null) {
                return Reply.status(Status.ORDER_NOT_FOUND);
            }
            if (order.driver_uid != user.id) {
                return Reply.status(Status.NO_PERMISSION);
            }
            if (ride.trip(order.sj_stroke_id) == null || ride.trip(order.ck_stroke_id) == null) {
                return Reply.status(RideHandler.STROKE_NOT_FOUND);
            }
            if (!ride.advanceOrder(order, type)) {
                return Reply.status(Status.ORDER_STATE);
            }
            return Reply.ok(Collections.singletonMap("order", orderJson(order)));
        }
    }

    /**
     * order_id, is_driver, reason: either party cancels before the passenger has boarded and
     * paid. 1 no such order, 25 cancelled already, 10 not a party, 24 too late.
     */
    Reply cancelOrder(Request request, User user) {
        Integer orderId = request.intValue("order_id");
        if (orderId == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        boolean byDriver = orDefault(request.intValue("is_driver"), 0) == 1;
        RideState ride = state.ride();
        synchronized (ride) {
            Order order = ride.order(orderId);
            if (order == null) {
                return Reply.status(Status.ORDER_NOT_FOUND);
            }
            if (order.order_status == RideState.ORDER_CANCELLED) {
                return Reply.status(Status.ORDER_CANCELLED);
            }
            if ((byDriver ? order.driver_uid : order.passenger_uid) != user.id) {
                return Reply.status(Status.NO_PERMISSION);
            }
            if (order.stroke_status > RideState.STROKE_DRIVER_AT_START) {
                return Reply.status(Status.ORDER_STATE);
            }
            ride.cancelOrder(order, byDriver, request.get("reason"));
            return Reply.ok();
        }
    }

    /**
     * order_id; either party. data{orderInfo[StrokeBean]}: the passenger's trip with the order
     * (RideHandler.strokeJson), the distances and similarity to the driver trip, and for the
     * driver the passenger as the other party in driver_info (gender, decade).
     */
    Reply orderInfo(Request request, User user) {
        Integer orderId = request.intValue("order_id");
        if (orderId == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        RideState ride = state.ride();
        Order order = ride.order(orderId);
        Reply failure = TripHandler.checkPartyOrder(order, user);
        if (failure != null) {
            return failure;
        }
        Trip passenger = ride.trip(order.ck_stroke_id);
        Trip driver = ride.trip(order.sj_stroke_id);
        if (passenger == null || driver == null) {
            return Reply.status(RideHandler.STROKE_NOT_FOUND);
        }
        JsonObject json = RideHandler.strokeJson(state, passenger);
        JsonObject driverInfo = json.has("driver_info") ? json.getAsJsonObject("driver_info") : new JsonObject();
        driverInfo.addProperty("order_id", order.order_id);
        driverInfo.addProperty("order_status", order.order_status);
        driverInfo.addProperty("stroke_status", order.stroke_status);
        if (order.driver_uid == user.id) {
            JsonObject other = RideHandler.userInfo(state, order.passenger_uid);
            driverInfo.add("gender", other.get("gender"));
            driverInfo.add("decade", other.get("decade"));
        }
        json.add("driver_info", driverInfo);
        json.addProperty("sj_stroke_id", order.sj_stroke_id);
        json.addProperty("seat_num", order.seat_num);
        json.addProperty("origin_distance", Math.round(RideState.distance(driver.origin_lat, driver.origin_lon,
                passenger.origin_lat, passenger.origin_lon)));
        json.addProperty("destination_distance", Math.round(RideState.distance(driver.destination_lat, driver.destination_lon,
                passenger.destination_lat, passenger.destination_lon)));
        json.addProperty("similarity", RideHandler.similarity(driver, passenger));
        JsonArray list = new JsonArray();
        list.add(json);
        return Reply.ok(Collections.singletonMap("orderInfo", list));
    }

    /**
     * order_id: the driver's trip (the trip detail screen sends its stroke id under this name), or
     * an order of the driver, whose trip is meant. data{url} of a page served here showing the
     * trip and its passengers.
     */
    Reply driverShareLink(Request request, User user) {
        Integer id = request.intValue("order_id");
        if (id == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        RideState ride = state.ride();
        Trip trip = ride.trip(id);
        if (trip == null || trip.is_driver != 1 || trip.user_id != user.id) {
            Order order = ride.order(id);
            if (order == null) {
                return Reply.status(trip == null ? RideHandler.STROKE_NOT_FOUND : Status.NO_PERMISSION);
            }
            if (order.driver_uid != user.id) {
                return Reply.status(Status.NO_PERMISSION);
            }
            trip = ride.trip(order.sj_stroke_id);
            if (trip == null) {
                return Reply.status(RideHandler.STROKE_NOT_FOUND);
            }
        }
        if (trip.is_start >= RideState.TRIP_FINISHED) {
            return Reply.status(Status.ORDER_STATE);
        }
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        StringBuilder body = new StringBuilder();
        body.append("<p>车主 ").append(escape(user.nickname)).append(" 的行程</p>");
        body.append("<p>出发时间：").append(format.format(new Date(trip.start_time * 1000))).append("</p>");
        body.append("<p>起点：").append(escape(trip.origin_city + " " + trip.origin)).append("</p>");
        body.append("<p>终点：").append(escape(trip.destination_city + " " + trip.destination)).append("</p>");
        RideState.Car car = ride.car(user.id);
        if (car != null) {
            body.append("<p>车辆：").append(escape(car.license_plate + " " + car.car_color + " " + car.car_version)).append("</p>");
        }
        for (Order order : ride.ordersOfDriverTrip(trip.stroke_id)) {
            User passenger = state.userById(order.passenger_uid);
            body.append("<p>同行乘客：").append(escape(passenger == null ? "" : passenger.nickname)).append("</p>");
        }
        String page = "driver_stroke_share_" + trip.stroke_id + ".html";
        state.putFile(page, new Upload(page, "text/html; charset=utf-8", html("行程分享", body.toString())));
        return Reply.ok(Collections.singletonMap("url", request.origin + HttpApi.FILES_PATH + page));
    }

    /**
     * sj_stroke_id (driver trip), ck_stroke_id (passenger trip): one party asks the other to
     * travel together. The passenger's trip's owner asks the driver (as RideHandler answers it);
     * the driver trip's owner invites the passenger. 20, 10, 23, 22 (seats short).
     */
    Reply pickMe(Request request, User user) {
        RideState ride = state.ride();
        Trip passenger = ride.trip(orDefault(request.intValue("ck_stroke_id"), 0));
        Trip driver = ride.trip(orDefault(request.intValue("sj_stroke_id"), 0));
        if (passenger == null || passenger.is_driver != 0 || driver == null || driver.is_driver != 1) {
            return Reply.status(RideHandler.STROKE_NOT_FOUND);
        }
        boolean byDriver = driver.user_id == user.id;
        if ((!byDriver && passenger.user_id != user.id) || passenger.user_id == driver.user_id) {
            return Reply.status(Status.NO_PERMISSION);
        }
        synchronized (ride) {
            if (passenger.is_start != RideState.TRIP_PUBLISHED || driver.is_start > RideState.TRIP_ACCEPTED) {
                return Reply.status(RideHandler.STROKE_STATE);
            }
            if (ride.seatsLeft(driver) < passenger.seat_num) {
                return Reply.status(RideHandler.SEATS_SHORT);
            }
            ride.invite(passenger, driver, byDriver ? 1 : 0);
        }
        return Reply.ok();
    }

    /**
     * route_id (the driver's common route), ck_stroke_id, seat_num (the seats the driver offers):
     * the driver takes a passenger found along the route. The driver's trip that fits the
     * passenger, or a new one along the passenger's trip, carries the order. 58 when the passenger
     * trip is taken already, 23 when it is cancelled. data{stroke_id (driver trip), order_id}
     */
    Reply commonRouteOrderReceiving(Request request, User user) {
        RideState ride = state.ride();
        Route route = ride.route(orDefault(request.intValue("route_id"), 0));
        if (route == null || route.is_driver != 1) {
            return Reply.status(Status.BAD_PARAMS);
        }
        if (route.user_id != user.id) {
            return Reply.status(Status.NO_PERMISSION);
        }
        Trip passenger = ride.trip(orDefault(request.intValue("ck_stroke_id"), 0));
        if (passenger == null || passenger.is_driver != 0) {
            return Reply.status(RideHandler.STROKE_NOT_FOUND);
        }
        if (passenger.user_id == user.id) {
            return Reply.status(Status.NO_PERMISSION);
        }
        int seats = Math.max(orDefault(request.intValue("seat_num"), 0), passenger.seat_num);
        synchronized (ride) {
            if (passenger.is_start == RideState.TRIP_CANCELLED) {
                return Reply.status(RideHandler.STROKE_STATE);
            }
            if (passenger.is_start != RideState.TRIP_PUBLISHED) {
                return Reply.status(RideHandler.ORDER_TAKEN);
            }
            Trip driver = null;
            for (Trip trip : ride.tripsOf(user.id, 1)) {
                if (trip.is_start <= RideState.TRIP_ACCEPTED && ride.seatsLeft(trip) >= passenger.seat_num
                        && RideHandler.isAlong(trip, passenger)) {
                    driver = trip;
                    break;
                }
            }
            if (driver == null) {
                driver = new Trip();
                driver.user_id = user.id;
                driver.is_driver = 1;
                RideHandler.copyRoute(passenger, driver);
                driver.seat_num = seats;
                RideState.Car car = ride.car(user.id);
                driver.car_id = car == null ? 0 : car.car_id;
                ride.addTrip(driver);
            }
            Order order = ride.addOrder(passenger, driver, passenger.seat_num);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("stroke_id", driver.stroke_id);
            data.put("order_id", order.order_id);
            return Reply.ok(data);
        }
    }

    // ---- small helpers

    /** The user's gender; 0 when there is no such user. */
    private int gender(int uid) {
        User user = state.userById(uid);
        return user == null ? 0 : user.gender;
    }

    private static double number(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
